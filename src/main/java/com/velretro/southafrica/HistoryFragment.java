/*
 * Shows the core's call logs. Each row names the other party by contact name when one matches, and
 * otherwise by SIP user name, then adds a direction label and the time. remote picks the other
 * party from the call direction, and status turns a log into label text. Both feed the rows and
 * the Bundle that a tap passes to LinphoneActivity. deleteOneLog there also uses remote.
 */
package com.velretro.southafrica;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garbeza.db.AtHomeSharedPreference;
import com.garveto.demo.R;

import java.util.Arrays;
import java.util.List;

import org.linphone.core.CallDirection;
import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCallLog;

/**
 * The call history: the core's call logs, newest first. A tap opens the number's details.
 */
public class HistoryFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * A fixed-size snapshot taken when the view is built. Logs added or removed later appear only
	 * after the view is created again.
	 */
	private List<LinphoneCallLog> logs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.history, container, false);
		logs = Arrays.asList(LinphoneManager.getLc().getCallLogs());
		// Read once here and captured by the adapter. Each row uses it to strip sip: and @domain
		// from the user name before looking up a contact.
		final String sipDomain = new AtHomeSharedPreference(getActivity()).getSipDomain();
		ListView list = (ListView) view.findViewById(R.id.historyList);
		list.setEmptyView(view.findViewById(R.id.noCallHistory));
		list.setAdapter(new ArrayAdapter<LinphoneCallLog>(getActivity(), R.layout.history_cell, R.id.history_name, logs) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// super.getView reuses convertView and sets history_name to the log's toString,
				// which the lines below overwrite.
				View row = super.getView(position, convertView, parent);
				LinphoneCallLog log = logs.get(position);
				LinphoneAddress address = remote(log);
				// A contacts query runs for every row each time that row is drawn.
				String name = new ContactHelper(address.getUserName(), sipDomain, getContext().getContentResolver())
						.getContactName();
				((TextView) row.findViewById(R.id.history_name)).setText(name != null ? name : address.getUserName());
				((TextView) row.findViewById(R.id.history_direction)).setText(status(log));
				((TextView) row.findViewById(R.id.history_time))
						.setText(DateFormat.format("dd/MM/yyyy HH:mm", log.getTimestamp()));
				return row;
			}
		});
		list.setOnItemClickListener(this);
		return view;
	}

	/** The other party of the call. */
	static LinphoneAddress remote(LinphoneCallLog log) {
		return log.getDirection() == CallDirection.Incoming ? log.getFrom() : log.getTo();
	}

	/** "Missed", "Incoming" or "Outgoing", as HistoryDetailFragment reads it. */
	private static String status(LinphoneCallLog log) {
		// Missed is checked before direction, so a missed incoming call reads Missed, never
		// Incoming.
		if (log.getStatus() == LinphoneCallLog.CallStatus.Missed) {
			return "Missed";
		}
		return log.getDirection() == CallDirection.Incoming ? "Incoming" : "Outgoing";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LinphoneCallLog log = logs.get(position);
		LinphoneAddress address = remote(log);
		Bundle extras = new Bundle();
		extras.putString("SipUri", address.asStringUriOnly());
		extras.putString("DisplayName", address.getDisplayName());
		extras.putString("PictureUri", null);
		extras.putString("CallStatus", status(log));
		// CallTime holds only the hour and minute. CallDate carries the raw millisecond timestamp
		// as digits, for the detail screen to format.
		extras.putString("CallTime", DateFormat.format("HH:mm", log.getTimestamp()).toString());
		extras.putString("CallDate", String.valueOf(log.getTimestamp()));
		((LinphoneActivity) getActivity()).changeCurrentFragment(FragmentsAvailable.HISTORY_DETAIL, extras);
	}
}
