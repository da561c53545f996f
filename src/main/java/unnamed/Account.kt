package unnamed

/**
 * One check of the IBAN validation answer (see varidations). The app reads none of its keys.
 */
class Account
