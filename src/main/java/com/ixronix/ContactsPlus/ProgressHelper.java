/*
 * Downloads text from a URL on an AsyncTask background thread, with a percentage dialog showing
 * progress, and then starts a ContactImportTask with the downloaded text. doInBackground connects
 * HttpFetcher's progress callback to publishProgress, so onProgressUpdate can update the dialog.
 * onPostExecute dismisses the dialog, notifies the optional DownloadListener2, and starts the
 * import only when cancelledByUser is false. The dialog's listeners and onPostExecute share that
 * flag.
 */
package com.ixronix.ContactsPlus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ixronix.netstatus.HttpFetcher;

public class ProgressHelper extends AsyncTask<String, Integer, String>  {

    Context context;
    ProgressDialog progressDialog;
    long startTime;
    String title;
    int progress = 0;
    String savePath;
    DownloadListener2 listener = null;

	boolean succeeded = false;
    
    public ProgressHelper(Context context) {
        this.context = context;

        this.progressDialog = new ProgressDialog(context, 5);
        this.progressDialog.setMessage("开始下载...");
        this.progressDialog.setIndeterminate(false);

        //设置取消按钮
        this.progressDialog.setButton("取消",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //点击取消按钮关闭下载进度窗
                try {
                    Activity activity = (Activity) context;
                    if (activity != null && !activity.isFinishing()) {
                        progressDialog.dismiss();
                    }
                }catch (IllegalArgumentException e){
                    e.printStackTrace();
                }
            }
        });
        
        // Any dismissal, whether from the 取消 button or from onPostExecute, sets cancelledByUser
        // and calls cancel(true).
        this.progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
        		cancelledByUser = true;
        		cancel(true);
        	}
        });
        
        this.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				cancelledByUser = false;
				
        	}
        });
        // The back key and outside touches do not close the dialog; the 取消 button dismisses it
        // instead.
        this.progressDialog.setCancelable(false);

    }
    
    /**
     * Set by the dialog listeners and read in onPostExecute to decide whether the import starts.
     */
    boolean cancelledByUser = false;
    
    @Override
    protected String doInBackground(String... sUrl) {
      	// succeeded becomes true only when fetchString returns without throwing, and ret stays
      	// null if it throws.
      	String ret = null;
		
	    try {
	      HttpFetcher wfc = new HttpFetcher(context);
	         
	      wfc.setProgressListener(new HttpFetcher.ProgressListener() {

			@Override
			public void onProgress(int progress) {
				publishProgress(progress);
			}
	    	  
	      });
	      ret = wfc.fetchString(sUrl[0]);
		succeeded = true;
	     }catch (Exception e) {
	        e.printStackTrace();
	     }
	     return ret;
   }
    
   protected void onPostExecute(String result) {
      // Clicks the dialog's positive button, which runs the click listener registered with
      // setButton in the constructor.
      this.progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      progressDialog.setMessage("下载完毕");
      try {
          Activity activity = (Activity) context;
          if (activity != null && !activity.isFinishing()) {
              progressDialog.dismiss();
          }
      } catch (IllegalArgumentException e) {
          e.printStackTrace();
      }

      Toast.makeText(context, "下载完毕", Toast.LENGTH_SHORT).show();
	   // The listener receives the raw result, which is null when the fetch threw.
	   if (listener != null)
		   listener.onResult(succeeded, result);
      
      // The downloaded text goes to ContactImportTask only if cancelledByUser is still false at
      // this point.
      if (!cancelledByUser) {
          ContactImportTask task = new ContactImportTask(context);
          task.execute(new String[]{ result });
      }
   }
   
   @Override
    protected void onProgressUpdate(Integer... values) {
	   // values[0] comes from HttpFetcher's progress callback. The text message changes only for
	   // values up to 100.
	   this.progressDialog.setProgress(values[0]);
	   if(values[0]<=100){
		   this.progressDialog.setMessage("已下载了"+values[0]+"%");
	   }
   }
    
    public void setListener(DownloadListener2 listener) {
    	this.listener = listener;
    }

   /**
    * The dialog is shown only while the activity is not finishing, so the context must be an
    * Activity.
    */
   @Override
   protected void onPreExecute() {
       Toast.makeText(context,"开始下载",Toast.LENGTH_SHORT).show();
       Activity activity = (Activity) context;
       if (activity != null && !activity.isFinishing()) {
           progressDialog.show();
       }
   }
   
   @Override
   protected void onCancelled() {
	   super.onCancelled();

   }
   
   /**
    * Called from onPostExecute on the UI thread with the success flag and the fetched string.
    */
   public interface DownloadListener2 {
	   public void onResult(boolean succeeded, Object data);
   }
   
}
