/*
 * Binds payout history rows to a list. Each row shows an amount with a currency sign, an email,
 * and a time joined to a status label with a matching icon. The constructor's parallel lists are
 * read at the same position, and the times list alone sets the row count, so every list must be at
 * least as long as the times list. Rows are recycled through a holder stored as the view's tag, so
 * child views are looked up once per inflated row.
 */
package proxima.moneyapp.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class PayoutsAdapter extends ArrayAdapter<String> {
	private ArrayList<String> times;
	private ArrayList<String> pendings;
	private ArrayList<String> amounts;
	private ArrayList<String> emails;
	private ArrayList<String> currencies;
	private Context context;
	private ArrayList<String> statuses;

	/**
	 * All lists are kept by reference, not copied, and the times list also becomes the base
	 * adapter's backing list.
	 */
	public PayoutsAdapter(Context context, int textViewResourceId,
			ArrayList<String> time, ArrayList<String> amount,
			ArrayList<String> pending, ArrayList<String> status,
			ArrayList<String> currency, ArrayList<String> email) {
		super(context, textViewResourceId, time);
		this.times = time;
		this.amounts = amount;
		this.pendings = pending;
		this.context = context;
		this.statuses = status;
		this.currencies = currency;
		this.emails = email;

	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;

		// A null convertView means no recycled row is available, so a new row is inflated and its
		// child views are cached in a holder set as the view's tag.
		if (convertView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.payoutsrow, null);

			holder = new ViewHolder();
			holder.amount = (TextView) convertView.findViewById(R.id.amount);
			holder.pending = (TextView) convertView.findViewById(R.id.pending);
			holder.email = (TextView) convertView.findViewById(R.id.email);
			holder.statusimage = (ImageView) convertView
					.findViewById(R.id.statusimage);
			holder.position = position;

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String amountText = context.getString(R.string.NOVALUEPAYOUT);
		// The stored amount is parsed as an integer and divided by 1000 with integer division, so
		// "12500" shows 12 and "999" shows 0; a non-numeric string throws NumberFormatException.
		// Each "$" in the resource string is replaced by the amount plus a sign taken from the
		// first currency entry, so every row shares that sign.
		int amount = Integer.parseInt(amounts.get(position)) / 1000;
		if (currencies.get(0).equalsIgnoreCase("GBP")){
			amountText = amountText.replace("$", amount+"£");
		}else if(currencies.get(0).equalsIgnoreCase("EUR")){
			amountText = amountText.replace("$", amount+"€");
		}else {
			amountText = amountText.replace("$", amount+"$");
		}
		holder.amount.setText(amountText);
		holder.email.setText(emails.get(position));
		String text = context.getString(R.string.Paid);
		// Statuses "0" and "2" share the stopwatch icon and differ only in label. Any other value
		// keeps the Paid label and sets no icon, so a recycled row keeps its earlier image.
		if (statuses.get(position).equalsIgnoreCase("0")) {
			text = context.getString(R.string.Pending);
			holder.statusimage.setImageResource(R.drawable.stopwatchpayout);
		} else if (statuses.get(position).equalsIgnoreCase("1")) {
			text = context.getString(R.string.Paid);
			holder.statusimage.setImageResource(R.drawable.success);
		} else if (statuses.get(position).equalsIgnoreCase("2")) {
			text = context.getString(R.string.FAILED);
			holder.statusimage.setImageResource(R.drawable.stopwatchpayout);
		}
		holder.pending.setText(times.get(position) + " - " + text);
		return convertView;
	}

	@Override
	public int getCount() {
		return times.size();
	}

	/**
	 * Holds a row's child views, filled when the row is inflated and reused whenever that row is
	 * recycled.
	 */
	static class ViewHolder {
		TextView time;
		TextView amount;
		TextView pending;
		TextView email;
		ImageView statusimage;
		LinearLayout phoneView;
		int position;
	}

}
