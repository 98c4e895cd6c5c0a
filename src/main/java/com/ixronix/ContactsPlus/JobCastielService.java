/*
 * Schedules and runs a background job through JobScheduler. buildJobInfo describes a persisted,
 * network-requiring job that targets TService with 1000 ms timings, and scheduleJob cancels any
 * pending job with the same id before scheduling it. When a job starts, onStartJob returns true
 * and hands off to an AsyncTask whose onPostExecute calls jobFinished.
 */
package com.ixronix.ContactsPlus;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

/**
 * JobService实现核心代码
 *
 */

@RequiresApi(api = 21)
public class JobCastielService extends JobService {

    /**
     * One fixed id is used for both cancel and schedule, so at most one job from this code is
     * pending at a time.
     */
    private int jobId = 512;
    /**
     * Used for the backoff delay, the minimum latency, the override deadline and the periodic
     * interval alike.
     */
    private final long intervalMillis = 1000;
    private Context context;

    public JobCastielService() {
    }

    /**
     * 构建JobInfo
     */
    public JobInfo buildJobInfo(){
        JobInfo jobInfo;
        // From N onward the job is built as a one-shot job that runs after 1000 ms; it repeats
        // only through the reschedule request in onPostExecute. Below N a periodic job is used
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            jobInfo = new JobInfo.Builder(jobId,new ComponentName(this,
                    TService.class))
                    .setBackoffCriteria(intervalMillis, 0)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setMinimumLatency(intervalMillis)
                    .setOverrideDeadline(intervalMillis)
                    .setPersisted(true).build();
        }else{
            jobInfo = new JobInfo.Builder(jobId,new ComponentName(this,
                    TService.class))
                    .setBackoffCriteria(intervalMillis, 0)
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setPeriodic(intervalMillis)
                    .setPersisted(true).build();
        }
        return jobInfo;
    }

    /**
     * 配置JobInfo, 启动计划任务
     */
    public void scheduleJob(JobInfo job) {
        JobScheduler scheduler;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scheduler = getSystemService(JobScheduler.class);
        } else {
            scheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        }
        if (scheduler != null) {
            // Cancelling first drops a pending job with this id before the new JobInfo is
            // registered.
            scheduler.cancel(jobId);
            scheduler.schedule(job);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.e("JobService onStartJob", "onStartJob");
        new JobFinishTask().execute(params);
        // Returning true tells the system the work continues asynchronously, so the job stays
        // active until jobFinished is called in JobFinishTask.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.e("JobService onStopJob", "onStopJob");
        // Returning false asks the system not to reschedule a job that it stops early.
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the service is started with startService and then killed, the system does not
        // recreate it.
        return START_NOT_STICKY;
    }

    private class JobFinishTask extends AsyncTask<JobParameters, Void, String>
    {
        private JobParameters jobParams;

        @Override
        protected String doInBackground(JobParameters... params) {
            String result = null;
            // The parameters are stored so that onPostExecute can pass them to jobFinished. The
            // background step returns null and does no other work.
            jobParams = params[0];
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            //这里调用jobFinished来结束任务。
            //如果不需要JobService在task执行失败时重复调度任务的话,wantsReschedule传入false。
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On N and above, passing true requests a reschedule under the backoff criteria.
                // This is how the one-shot job built there runs again.
                jobFinished(jobParams, true);
            }else{
                jobFinished(jobParams, false);
            }
        }
    }

}
