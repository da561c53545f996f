/*
 * Collects the fields of an account-opening form and checks them before building an
 * account-opening request. When the view is created, init wires the back, cancel and submit
 * buttons and attaches a date picker to each of the four date text views. On submit,
 * validateSubmit checks three things in order: empty text fields, then empty date fields, then the
 * email format. Only when all three pass does sendData read every field into a
 * RequestAccountOppening. Each date picker keeps its own Calendar, captured in its listener
 * closure, so the four dates do not affect one another.
 */
package com.projects.fixtrade.controller.Fragments

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.projects.fixtrade.R
import com.projects.fixtrade.controller.Activities.ActivityHome
import com.projects.fixtrade.controller.Activities.ActivityLogin
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.RVOnItemClickListener
import com.projects.fixtrade.controller.Adapters.RVOnItemClickListener.VPMarketChangeListener
import com.projects.fixtrade.custom.CustomTextViewBold
import com.projects.fixtrade.custom.CustomTextViewMedium
import com.projects.fixtrade.model.request.RequestAccountOppening
import com.projects.fixtrade.utils.AppHelper

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Both listener interfaces have empty bodies here. On resume the fragment registers itself with
 * the host activity as its listener.
 */
class FragmentOpeningAccount : Fragment() , RVOnItemClickListener,VPMarketChangeListener{


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The third argument is false, so the fragment manager attaches the inflated view to the
        // container rather than the inflater doing it.
        return inflater.inflate(R.layout.fragment_account_opening, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init runs only after the view exists, because every step in it uses requireView().
        init()
    }

    override fun onResume() {
        // The cast succeeds only when the host is ActivityHome. Under any other host the exception
        // is swallowed and no listener is registered.
        try {
            (requireActivity() as ActivityHome).setListener(this)
        }
        catch (e:Exception){

        }
        super.onResume()
    }
    private fun init() {
        // Block screenshots for the "cbq" client theme
        if ("HCM"=="cbq"){
            requireActivity().window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE )
        }
        // The back action needs the host to be ActivityLogin. Under any other host the cast throws
        // inside the click handler, the exception is swallowed, and the click does nothing.
        requireView().findViewById<Button>(R.id.btBack).setOnClickListener {
            try {
                (requireActivity() as ActivityLogin).backClicked()
            }
            catch (e:Exception){

            }
        }


        requireView().findViewById<Button>(R.id.btSubmit).setOnClickListener {
            validateSubmit()
        }
        requireView().findViewById<Button>(R.id.btCancel).setOnClickListener {
            // Cancel reuses the back button's handler through performClick, so both buttons share
            // the same host-dependent behaviour.
            requireView().findViewById<Button>(R.id.btBack).performClick()
        }
        requireView().findViewById<CustomTextViewBold>(R.id.tvForgetTitle).text =
            getString(R.string.account_opening)
        requireView().findViewById<ImageView>(R.id.ivForget).setImageResource(
            R.drawable.ic_user_forget
        )

        // Each call to setDatesPicker creates a separate Calendar for its field, so choosing one
        // date leaves the others' starting dates unchanged.
        val tvQidxpiryDate = requireView().findViewById<CustomTextViewMedium>(R.id.tvQidxpiryDate)
        setDatesPicker(tvQidxpiryDate)
        val tvPassportExpiryDate = requireView().findViewById<CustomTextViewMedium>(R.id.tvPassportExpiryDate)
        setDatesPicker(tvPassportExpiryDate)
        val tvPassportIssuedDate = requireView().findViewById<CustomTextViewMedium>(R.id.tvPassportIssuedDate)
        setDatesPicker(tvPassportIssuedDate)

        val tvDob = requireView().findViewById<CustomTextViewMedium>(R.id.tvDob)
        setDatesPicker(tvDob)

    }

    // type 1 checks the text fields, type 2 checks the date fields
    private fun checkEmptyFields(type:Int):Boolean{
        // The result stays false unless a matching empty view is found, so any type other than 1
        // or 2 always reports no empty fields.
        var isAnyEmpty=false
        val linearFields = requireView().findViewById<LinearLayout>(R.id.linearFields)
        // Only direct children of linearFields are scanned. Fields nested deeper, or placed
        // outside this layout, are never checked.
        for (i in 0 until linearFields.childCount){
            // Only RelativeLayout rows count, and only each row's first child is tested. For
            // example, in a row whose EditText sits at index 1, that EditText is skipped.
            if (linearFields.getChildAt(i) is RelativeLayout){
                when(type){
                    1->{
                        // With type 1, the first row whose first child is an EditText with no text
                        // ends the loop at once.
                        if (((linearFields.getChildAt(i) as RelativeLayout).getChildAt(0) is EditText) &&
                                ((linearFields.getChildAt(i) as RelativeLayout).getChildAt(0) as EditText).text.isEmpty()){
                            isAnyEmpty=true
                            break
                        }
                    }
                    2->{
                        // With type 2, the same test is applied to CustomTextViewMedium views,
                        // which hold the dates chosen through the picker and stay empty until one
                        // is picked.
                        if (((linearFields.getChildAt(i) as RelativeLayout).getChildAt(0) is CustomTextViewMedium) &&
                            ((linearFields.getChildAt(i) as RelativeLayout).getChildAt(0) as CustomTextViewMedium).text.isEmpty()){
                            isAnyEmpty=true
                            break
                        }
                    }
                }
            }
        }


        // True means at least one row of the requested kind was empty. For example, if two
        // EditText rows are blank, the loop stops at the first of them.
        return isAnyEmpty
    }

    //Date Picker
    private fun setDatesPicker(tvselectedDate: TextView) {
        var simpleDateFormat = ""
        // The Calendar starts at the current date and time. It holds the last chosen date, so the
        // dialog reopens on that date.
        val textDateCalendar = Calendar.getInstance()
        val textDateListener =
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                textDateCalendar[Calendar.YEAR] = year
                // Calendar and DatePickerDialog both count months from zero, so monthOfYear is
                // stored as given, with 0 meaning January.
                textDateCalendar[Calendar.MONTH] = monthOfYear
                textDateCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth

                // The visible text is formatted by AppHelper.dateFormatProfile. This is the string
                // that checkEmptyFields and sendData later read back.
                tvselectedDate.text = AppHelper.dateFormatProfile.format(textDateCalendar.time)
                val sdf = SimpleDateFormat("ddMMyyyyHHmmss", Locale.US)
                simpleDateFormat = sdf.format(textDateCalendar.time)
            }
        // Every tap opens a new dialog seeded from the field's Calendar. Cancelling the dialog
        // leaves both the Calendar and the text unchanged.
        tvselectedDate.setOnClickListener { view: View? ->
            DatePickerDialog(
                requireActivity(), textDateListener,
                textDateCalendar[Calendar.YEAR],
                textDateCalendar[Calendar.MONTH],
                textDateCalendar[Calendar.DAY_OF_MONTH]
            ).show()
        }
    }



    /**
     * Both callbacks ignore their arguments and do nothing in this fragment.
     */
    override fun onItemClicked(view: View, position: Int) {

    }
    override fun onMarketChange(exchangeId: String?) {

    }


    private fun validateSubmit() {
        // The checks run in order and stop at the first failure, so only one dialog is shown.
        // Blank text fields are reported before blank dates, and blank dates before a bad email.
        if (checkEmptyFields(1)){
            AppHelper.createDialog(
                requireActivity(),
                getString(R.string.check_empty_fields)
            )
        }
        else if (checkEmptyFields(2)){
            AppHelper.createDialog(
                requireActivity(),
                getString(R.string.check_empty_dates)
            )
        }
        else if (!AppHelper.isValidEmail(requireView().findViewById<EditText>(R.id.etEmail).text.toString())){
            // The email is checked only after every text field has passed the empty check, so an
            // empty address is reported as an empty field, not as an invalid one.
            AppHelper.createDialog(
                requireActivity(),
                getString(R.string.enter_valid_email)
            )
        }
        else{
            // sendData is reached only when no text or date field is empty and the email passes
            // AppHelper.isValidEmail.
            sendData()
        }

    }

    private fun sendData() {
        // Every field is read again from the view at this moment as plain strings. Gender is
        // "Male" only when rbMale is checked, and "Female" in every other case, including when no
        // radio button is selected. The account type, debit-card flag, acquisition code and
        // document image fields are fixed values, not taken from the form.
        val accountOppening = RequestAccountOppening(
            fIRSTNAME = requireView().findViewById<EditText>(R.id.etFirstName).text.toString(),
            mIDDLENAME = requireView().findViewById<EditText>(R.id.etMiddleName).text.toString(),
            lASTNAME = requireView().findViewById<EditText>(R.id.etLastName).text.toString(),
            mOBILE = requireView().findViewById<EditText>(R.id.etMobileNumber).text.toString(),
            eMAIL = requireView().findViewById<EditText>(R.id.etEmail).text.toString(),
            nATIONALITY = requireView().findViewById<EditText>(R.id.etNationality).text.toString(),
            qATARID = requireView().findViewById<EditText>(R.id.etQatarId).text.toString(),
            qIDEXPIRYDATE = requireView().findViewById<CustomTextViewMedium>(R.id.tvQidxpiryDate).text.toString(),
            pASSPORTNUMBER = requireView().findViewById<EditText>(R.id.etPassportNumber).text.toString(),
            pASSPORTEXPIRYDATE = requireView().findViewById<CustomTextViewMedium>(R.id.tvPassportExpiryDate).text.toString(),
            pASSPORTISSUEDDATE = requireView().findViewById<CustomTextViewMedium>(R.id.tvPassportIssuedDate).text.toString(),
            dOB = requireView().findViewById<CustomTextViewMedium>(R.id.tvDob).text.toString(),
            eMPLOYERNAME = requireView().findViewById<EditText>(R.id.etEmployeeName).text.toString(),
            eMPLOYERCODE = requireView().findViewById<EditText>(R.id.etEmployeeCode).text.toString(),
            eMPLOYERPOBOX = requireView().findViewById<EditText>(R.id.etEMployeePoBox).text.toString(),
            cHANNEL = requireView().findViewById<EditText>(R.id.etChannel).text.toString(),
            gENDER = if (requireView().findViewById<RadioButton>(R.id.rbMale).isChecked) "Male" else "Female",
            mARITALSTATUS = requireView().findViewById<EditText>(R.id.etMaterialStatus).text.toString(),
            hOMECOUNTRYADDRESSLINE1 = requireView().findViewById<EditText>(R.id.etHomeContryAdd1).text.toString(),
            hOMECOUNTRY = requireView().findViewById<EditText>(R.id.etHomeCountry).text.toString(),
            hOMECOUNTRYCODE = requireView().findViewById<EditText>(R.id.etHomeCountryCode).text.toString(),
            mONTHLYSALARY = requireView().findViewById<EditText>(R.id.etMonthlySalary).text.toString(),
            pASSPORTCOPYPAGE1 = "http://203.0.113.31/docs/upload/sample_front.jpg",
            pASSPORTCOPYPAGE2 = "http://203.0.113.31/docs/upload/sample_front.jpg",
            qIDFRONT = "http://203.0.113.31/docs/upload/sample_front.jpg",
            qIDBACK = "http://203.0.113.31/docs/upload/sample_front.jpg",
            lOCALADDRESSLINE1 = requireView().findViewById<EditText>(R.id.etLocalAddress1).text.toString(),
            lOCALCITY = requireView().findViewById<EditText>(R.id.etLocality).text.toString(),
            lOCALPOBOX = requireView().findViewById<EditText>(R.id.etLocalPoBox).text.toString(),
            eXPECTEDMONTHLYDEPOSITS = requireView().findViewById<EditText>(R.id.etExpectedMonthlyDeposits).text.toString(),
            eMPFRONT = "http://203.0.113.31/docs/upload/sample_emp.jpg",
            aCCOUNTTYPE = "CA",
            iSDEBITCARDREQ = "true",
            aCQUISITIONCODE = "MOBNTQ"

        )

    }



}
