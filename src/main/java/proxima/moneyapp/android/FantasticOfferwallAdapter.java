/*
 * Binds parallel lists of offer strings to the rows of a list, one row for each entry in titles.
 * getView either inflates a row and caches its child views in a ViewHolder stored as the row's
 * tag, or reuses a recycled row's holder. It then fills the texts for that position and starts a
 * background DownloadImageTask for the logo. Every list must hold at least as many entries as
 * titles, because getCount uses titles alone and each list is read at the same position.
 */
package proxima.moneyapp.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class FantasticOfferwallAdapter extends ArrayAdapter<String> {

    /**
     * Entry i of every list describes the same offer, so the lists must stay aligned and the same
     * length.
     */
    private ArrayList<String> titles;
    private ArrayList<String> offerids;
    private ArrayList<String> links;
    private ArrayList<String> actions;
    private ArrayList<String> photourls;
    private ArrayList<String> payouts;
    private ArrayList<String> adnetworks;
    private ArrayList<String> promos;
    private Context context;


    public FantasticOfferwallAdapter(Context context, int resource, ArrayList<String> titles, ArrayList<String> offerids, ArrayList<String> links,ArrayList<String> photourls, ArrayList<String> actions, ArrayList<String> payouts,ArrayList<String> adnetworks,ArrayList<String> promos) {
        // titles also backs the ArrayAdapter itself, so getItem(i) returns the title at i.
        super(context, resource, titles);
        this.titles = titles;
        this.offerids = offerids;
        this.links = links;
        this.context = context;
        this.photourls = photourls;
        this.actions = actions;
        this.payouts = payouts;
        this.adnetworks = adnetworks;
        this.promos = promos;


    }


    @Override
    public View getView(int position, View convertView, ViewGroup parentView) {

        final ViewHolder holder;

        // Recycle ViewHolder's items
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.offerwallrow, null);
            holder = new ViewHolder();
            holder.halfView = (LinearLayout)convertView.findViewById(R.id.halfView);
            holder.amount = (TextView) convertView.findViewById(R.id.amount);
            holder.halfViewAmount = (TextView) convertView.findViewById(R.id.halfViewValue);
            holder.pending = (TextView) convertView.findViewById(R.id.pending);
            holder.logo = (ImageView) convertView.findViewById(R.id.imageView1);
            holder.payout = (TextView) convertView.findViewById(R.id.payoutvalue);
            holder.position = position; // Save the position.

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }



        if (holder.logo != null) {

            String photourl = photourls.get(position);
            // Spaces are percent-encoded so the request path has no raw spaces, e.g. "logo a.png"
            // becomes "logo%20a.png"; other characters pass through unchanged.
            photourl = photourl.replace(" ", "%20");

            // A recycled row's earlier download is cancelled, so only this offer's logo is set.
            if (holder.task != null) holder.task.cancel(true);
            // A new task is needed on each bind because an AsyncTask can run only once; the holder
            // keeps it so the next rebind of this row can cancel it.
            holder.task = new DownloadImageTask(holder.logo);
            holder.task.execute(photourl);


        }
        holder.pending.setText(actions.get(position));
        holder.payout.setText("+" + payouts.get(position));
		
		// Promoted offers also show half of the payout
		if (promos.get(position).equalsIgnoreCase("YES")) {
            holder.halfView.setVisibility(View.VISIBLE);
			// The half value is truncated toward zero: a payout of "15" gives 7.5 and shows "+7".
			// A payout that is not a number throws NumberFormatException here.
			holder.halfViewAmount.setText("+" + String.valueOf((int)(Double.parseDouble(payouts.get(position)) / 2)));
        } else {
            // GONE is set explicitly because a recycled row may still show the half view from an
            // earlier promoted offer.
            holder.halfView.setVisibility(View.GONE);
        }

        holder.amount.setText(titles.get(position));


        return convertView;
    }

    @Override
    public int getCount() {
        // The row count follows titles only.
        return titles.size();
    }


    /**
     * Downloads and decodes one image off the main thread, then sets it on the ImageView given at
     * construction.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;

        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];

            Bitmap bitmap = null;
            // Any failure, such as a malformed URL or a network error, is printed and yields null;
            // try-with-resources closes the stream either way.
            try (InputStream in = new URL(urldisplay).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread, and a null result clears the image. A cancelled task never
            // reaches this method, so a superseded download cannot overwrite a reused row's logo.
            bmImage.setImageBitmap(result);


        }
    }


    /**
     * Holds the child views found once per inflated row, plus that row's current logo download.
     */
    private static class ViewHolder {
        LinearLayout halfView;
        int position;
        TextView amount;
        TextView pending;
        TextView halfViewAmount;
        TextView time;
        TextView payout;
        ImageView logo;
        LinearLayout phoneView;
        DownloadImageTask task;
    }
}
