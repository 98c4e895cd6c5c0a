/*
 * Runs the pull-to-refresh list with fixed sample data. The list starts empty; each pull runs
 * RefreshTask, which waits two seconds off the UI thread, then refills the list with the cheese
 * names and tells the list the refresh is done.
 */
package com.ixronix.ContactsPlus;

import android.app.ListActivity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.ixronix.dh.R;

import java.util.Arrays;
import java.util.LinkedList;

public class PullToRefreshActivity extends ListActivity {

	private LinkedList<String> refreshItems;
	
	private String[] cheeses = { "Abbaye de Belloc", "Abbaye du Mont des Cats",
			"Abertam", "Abondance", "Ackawi", "Acorn", "Adelost",
			"Affidelice au Chablis", "Afuega'l Pitu", "Airag", "Airedale",
			"Aisy Cendre", "Allgauer Emmentaler" };

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pull_to_refresh);

		// Set a listener to be invoked when the list should be refreshed.
		((PullToRefreshListView) getListView()).setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Do work to refresh the list here.
				new RefreshTask().execute();
			}
		});

		refreshItems = new LinkedList<String>();

        // The adapter wraps refreshItems itself, so changes to that list show after
        // notifyDataSetChanged.
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, refreshItems));
	}

    private class RefreshTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {
            // Simulates a background job.
            try {
                // An interrupt is ignored; the task just returns the same names sooner.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
            }
            return PullToRefreshActivity.this.cheeses;
        }

        @Override
        protected void onPostExecute(String[] result) {
        	// Clearing before adding keeps each name listed once, however many times the user
        	// pulls.
        	PullToRefreshActivity.this.refreshItems.clear();
        	PullToRefreshActivity.this.refreshItems.removeAll(Arrays.asList(PullToRefreshActivity.this.cheeses));
        	PullToRefreshActivity.this.refreshItems.addAll(Arrays.asList(PullToRefreshActivity.this.cheeses));
        	((ArrayAdapter<?>) getListAdapter()).notifyDataSetChanged();

            ((PullToRefreshListView) getListView()).onRefreshComplete();

            super.onPostExecute(result);
        }
    }
}
