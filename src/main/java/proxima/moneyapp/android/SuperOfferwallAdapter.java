/*
 * Shows a list of offers, where each row's title, action text, payout, promo flag and logo URL
 * come from parallel string lists that share the same position index. getView inflates the row
 * layout once per row view and keeps its subviews in a ViewHolder stored as the view's tag. Each
 * bind then fills the texts and starts an AsyncTask, which downloads the logo off the UI thread
 * and sets it on that row's ImageView. getCount uses titles, so every list read in getView must
 * hold at least titles.size() entries, or List.get throws IndexOutOfBoundsException.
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

public class SuperOfferwallAdapter extends ArrayAdapter<String>
{

    private Context context;
    private ArrayList<String> titles, links,photourls,actions,payouts,adnetworks,promos,offerids;



    public SuperOfferwallAdapter(Context context, int textViewResourceId, ArrayList<String> titles, ArrayList<String> offerids,
                             ArrayList<String> links,ArrayList<String> photourls,ArrayList<String> actions,ArrayList<String> payouts,
                             ArrayList<String> adnetworks,ArrayList<String> promos)
    {
        super(context, textViewResourceId, titles);
        this.titles = titles;
        this.offerids = offerids;
        this.links = links;
        this.context = context;
        this.photourls = photourls;
        this.actions = actions;
        this.payouts = payouts;
        this.adnetworks = adnetworks;
        this.promos = promos;
    }//SuperOfferwallAdapter




    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        ViewHolder holder;


        if (view == null)
        {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.offerwallrowsuper, null);

            holder          = new ViewHolder();

            holder.halfView = (LinearLayout)view.findViewById(R.id.halfView);

            holder.amount = (TextView)view.findViewById(R.id.amount);
            holder.halfViewAmount = (TextView)view.findViewById(R.id.halfViewValue);
            holder.pending = (TextView)view.findViewById(R.id.pending);

            holder.logo = (ImageView)view.findViewById(R.id.imageView1);

            holder.payout = (TextView)view.findViewById(R.id.payoutvalue);

            holder.position = position;

            view.setTag(holder);
        }//if
        else
        {
            holder = (ViewHolder)view.getTag();
        }//else


        if (holder.logo != null)
        {
            // Spaces are turned into %20 so the string given to java.net.URL has no raw spaces;
            // for example "my logo.png" becomes "my%20logo.png".
            String photoUrl = photourls.get(position).replace(" ", "%20");

            // A fresh download starts on every bind, including recycled rows; the row's earlier
            // task is cancelled so it cannot set a stale image on this ImageView.
            if (holder.task != null)
            {
                // cancel(true) also asks for the running download thread to be interrupted.
                holder.task.cancel(true);
            }//if
            DownloadImageTask tsk = new DownloadImageTask(holder.logo);
            holder.task = tsk;
            tsk.execute(photoUrl);
        }//if

        holder.pending.setText(actions.get(position));

        // The payout text is shown as given, with a leading plus sign; for example "40" is shown
        // as "+40".
        holder.payout.setText("+" + payouts.get(position));


        // The half view shows only when this offer's promo value is "YES", also on a recycled row.
        if (promos.get(position).equalsIgnoreCase("YES"))
        {
            holder.halfView.setVisibility(View.VISIBLE);

            // Half the payout is truncated toward zero by the int cast: "25" becomes 25.0 / 2 =
            // 12.5, which is shown as "+12". A payout that is not a number makes parseDouble throw
            // NumberFormatException.
            int result         = (int)(Double.parseDouble(payouts.get(position))/2);

            holder.halfViewAmount.setText("+" + String.valueOf(result));
        }//if
        else
        {
            holder.halfView.setVisibility(View.GONE);
        }//else



        holder.amount.setText(titles.get(position));


    return view;
    }//getview








    @Override
    public int getCount()
    {
        // The row count comes only from titles, so the other lists must be at least this long.
        return titles.size();
    }//getcount




    //Download image(s) from an external source asynchronously
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap>
    {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage)
        {
            this.bmImage = bmImage;
        }//DownloadImageTask

        /**
         * Runs on a background thread and returns null when the URL cannot be opened or the stream
         * cannot be decoded into a bitmap.
         */
        protected Bitmap doInBackground(String... urls)
        {
            String urldisplay = urls[0];
            Bitmap bitmap     = null;

            // try-with-resources closes the stream even when decoding fails.
            try (InputStream in = new URL(urldisplay).openStream())
            {
                bitmap         = BitmapFactory.decodeStream(in);
            }//try
            catch (Exception e)
            {
                e.printStackTrace();
            }//catch
            return bitmap;
        }//doinbackground

        /**
         * Runs on the UI thread; a null result clears the ImageView's image.
         */
        protected void onPostExecute(Bitmap result)
        {
            bmImage.setImageBitmap(result);
        }//onPostExecute

    }//DownloadImageTask




    //recycle the views
    private static class ViewHolder
    {
        TextView amount,pending,payout,time,halfViewAmount;
        LinearLayout halfView,phoneView;
        ImageView logo;
        int position;
        /**
         * Holds the row's latest download so the next bind of this recycled view can cancel it.
         */
        DownloadImageTask task;
    }//class viewholder





}//class SuperOfferwallAdapter
