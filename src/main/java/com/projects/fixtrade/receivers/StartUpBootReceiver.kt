/*
 * Schedules a persisted JobScheduler job with id 0 that runs NetworkJobService once the device
 * finishes booting. onReceive passes only ACTION_BOOT_COMPLETED on to startServicesAndJobs, which
 * calls scheduleNetworkJob on Lollipop and later. That method stores the system JobScheduler in a
 * shared field, and only then does isScheduledJobServiceOn scan that scheduler's pending jobs for
 * id 0.
 */
package com.projects.fixtrade.receivers

import android.app.PendingIntent
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build

import com.projects.fixtrade.services.NetworkJobService

class StartUpBootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if ((Intent.ACTION_BOOT_COMPLETED == intent.action)) {
            startServicesAndJobs(context)
        }

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.S)
            PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_MUTABLE)
        else
            PendingIntent.getBroadcast(context, 1, intent, 0)

    }


    private fun startServicesAndJobs(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scheduleNetworkJob(context)
        }
    }

    /**
     * Assigned in scheduleNetworkJob; isScheduledJobServiceOn reads it, so that check must run
     * only after the assignment.
     */
    internal lateinit var jobScheduler:JobScheduler
    private fun scheduleNetworkJob(context: Context) {
        // Job 0 waits at least 1000 ms, must run by 2000 ms, needs charging and any network, and
        // is kept across reboots.
        val jobInfo = JobInfo.Builder(0,
                ComponentName(
                        context,
                        NetworkJobService::class.java)) // Get a reference to the service
                .setRequiresCharging(true)
                .setMinimumLatency(1000)
                .setOverrideDeadline(2000)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .build()

        jobScheduler =
            context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

        // True means no pending job has id 0, so it is scheduled directly; otherwise the pending
        // job is cancelled first and then replaced.
        if (isScheduledJobServiceOn(0)) {
            jobScheduler.schedule(jobInfo)


        } else {
            jobScheduler.cancel(0)
            jobScheduler.schedule(jobInfo)
        }
    }

    private fun isScheduledJobServiceOn(JOB_ID: Int): Boolean {
        var hasBeenScheduled = true

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (jobInfo in jobScheduler.allPendingJobs) {
                if (jobInfo.id == JOB_ID) {
                    hasBeenScheduled = false
                    break
                }
            }
        }

        return hasBeenScheduled
    }
}
