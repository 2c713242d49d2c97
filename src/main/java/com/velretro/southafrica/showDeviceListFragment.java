/*
 * Shows the user's registered devices in a list and handles device status changes and removals
 * through web service requests. On creation it takes a starting device list from the fragment
 * arguments, hands it to a DeviceAdapter, and asks the server for the current list; a success
 * reply refills that same list. The adapter is also given this fragment. A status change stores
 * the chosen bean and row position in fields that the response handler and the error dialog's
 * retry button read later. A failed reply opens a dialog whose retry button repeats the status
 * change, and the back key closes that dialog or returns to the settings screen.
 */
package com.velretro.southafrica;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garveto.demo.R;
import com.garbeza.activity.WelcomeActivity;
import com.garbeza.adapter.DeviceAdapter;
import com.garbeza.asynctask.ChangeDeviceStatusAsyncTask;
import com.garbeza.asynctask.showDeviceListFragmentListDeviceAsyncTask;
import com.garbeza.bean.DeviceStatusBean;
import com.garbeza.bean.ListOfAllDeviceBean;
import com.garbeza.bean.NormalResponseBean;
import com.garbeza.bean.RequestBean;
import com.garbeza.db.AtHomeSharedPreference;
import com.garbeza.networkconnection.NetworkStatus;
import com.garbeza.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class showDeviceListFragment extends Fragment implements View.OnClickListener
{
    /**
     * Root layout inflated in onCreateView; every later lookup of the list view goes through it.
     */
    private View               view;

    private Dialog             progressDialog;
    /**
     * Error dialog built by setUpErrorDialog; the back-key handler checks it first, so back closes
     * it before leaving the screen.
     */
    private Dialog             smsDialog;
    
    private Typeface           typeface;

    /**
     * Rows shown by the adapter; this same instance is passed to each DeviceAdapter built here, so
     * edits to it appear after notifyDataSetChanged.
     */
    private ArrayList<DeviceStatusBean> deviceStatusBeansArrayList;
    private DeviceAdapter               deviceAdapter;
    /**
     * Adapter position of the row whose status change was last requested; stays -1 until
     * callChangeDeviceStatusWebservice runs.
     */
    private int                         selectedViewPosition = -1;

    /**
     * Bean of that same request, kept so the row can be removed on success and the request resent
     * on retry.
     */
    private DeviceStatusBean            currentDeviceStatusBean;
    private AtHomeSharedPreference      atHomeSharedPreference;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    
    {
        this.view = inflater.inflate(R.layout.show_device_list_layout, container, false);
        Bundle bundle = this.getArguments();
        if(bundle!=null){
            if(bundle.getSerializable("deviceArraylist")!=null){
            }
            // The list comes from the arguments under "deviceArraylist" and is shared with the
            // adapter built next.
            this.deviceStatusBeansArrayList=(ArrayList<DeviceStatusBean>)bundle.getSerializable("deviceArraylist");
        }
        // Must run before the list request, which reads the mobile number from the shared
        // preference created here.
        this.initVariables();
        this.callListDeviceWebservice();
        // Making the root focusable in touch mode and giving it focus lets it receive key events,
        // so the back-key listener below can fire.
        this.view.setFocusableInTouchMode(true);
        view.requestFocus();
        this.view.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Stays false for every key other than back, so those keys pass on to other
                // handlers.
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    // The release of the same key is consumed with no second action.
                    if (event.getAction() == KeyEvent.ACTION_UP)
                        return true;
                    // A showing error dialog takes priority: the back press only closes it and the
                    // screen stays.
                    if (smsDialog != null && smsDialog.isShowing())
                    {
                        handled = true;
                        try
                        {
                            smsDialog.dismiss();
                        } catch (Exception e)
                        {
                        }
                    } else
                    {
                        // The press is consumed and the host activity, cast to LinphoneActivity,
                        // swaps in the settings fragment.
                        handled = true;
                        Log.e("back pressed", " ");
                        
                        ((LinphoneActivity) getActivity()).changeCurrentFragment(FragmentsAvailable.SETTINGS, null, false);
                       
                    }

                }
                return handled;

            }
        });        
        return this.view;
    }

    private void initVariables()
    {
        // Preference store used for the mobile number and the per-device status map.
        atHomeSharedPreference = new AtHomeSharedPreference(getActivity());
        deviceAdapter=new DeviceAdapter(this,getActivity(),deviceStatusBeansArrayList);
        ListView listDevice= (ListView)view.findViewById(R.id.device_listview);
        listDevice.setAdapter(deviceAdapter);
    }

    @Override
    public void onClick(View v)
    {
    }

    /**
     * Only the dialog most recently built by showProgressDialog is tracked, so only that one is
     * dismissed; errors while dismissing are ignored.
     */
    public void dismissProgressDialog()
    {
        try
        {
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
        } catch (Exception e)
        {
        }
    }

    /**
     * this methods used to call the change device status webservice
     */
    public void callChangeDeviceStatusWebservice(String status, int viewPosition, DeviceStatusBean currentDeviceStatusBean)
    {
        // When offline, nothing is stored or sent; a short toast says there is no connection.
        if (new NetworkStatus(getActivity()).isInternetOn())
        {
            // Stored before the request so the response handler and the retry button know which
            // row and bean it concerned.
            this.currentDeviceStatusBean = currentDeviceStatusBean;
            this.selectedViewPosition = viewPosition;
            RequestBean requestBean = new RequestBean();
            Map<String, String> map = new HashMap<String, String>();
            // Example request map: mobile_no and device_id come from the bean, and status is
            // passed as given, such as "0".
            map.put("mobile_no", currentDeviceStatusBean.getMobileNo());
            
            map.put("device_id", currentDeviceStatusBean.getDeviceId());
            map.put("status", status);
            
            requestBean.setLoader(true);
            requestBean.setMap(map);
            // The task receives this fragment and the request with its loader flag set.
            new ChangeDeviceStatusAsyncTask(getActivity(), requestBean, this, true).execute("");

        } else
        {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.gen_no_internet_connection), Toast.LENGTH_SHORT).show();
        }

    }
   
    private void callListDeviceWebservice()
    {
    	// When offline, the request is skipped without any message, and the list keeps what the
    	// arguments supplied.
    	if (new NetworkStatus(getActivity()).isInternetOn())
        {
    		
        RequestBean requestBean = new RequestBean();
        Map<String, String> map = new HashMap<String, String>();
        // Identifies the caller by the stored mobile number and this device's UDID.
        map.put("mobile_no", atHomeSharedPreference.getMobileNumber());
		
		map.put("device_id", new Utility(getActivity()).getUDID());
		requestBean.setLoader(true);
        requestBean.setMap(map);
        new showDeviceListFragmentListDeviceAsyncTask(getActivity(), requestBean, this, true).execute("");
        }
    }
    
   

    /**
     * Method to show progress dialog
     */
    public void showProgressDialog(String message)
    {
        try
        {
            // A new dialog is built on each call and replaces the field, so an earlier one still
            // showing can no longer be reached by dismissProgressDialog.
            progressDialog = new Dialog(getActivity(), R.style.ThemeDialogCustom);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            progressDialog.setContentView(R.layout.custom_progress_layout);
            progressDialog.setCanceledOnTouchOutside(false);
            if (progressDialog != null)
            {
                progressDialog.show();
            }
        } catch (Exception e)
        {
        }
    }

    /**
     * this method used to load the font from assets folder
     */
    private void loadFonts()
    {
        // The font file name is read from a string resource and the font is applied to two text
        // views of the root layout.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.arial));
        ((TextView) view.findViewById(R.id.validity_textview)).setTypeface(typeface);
        ((TextView) view.findViewById(R.id.bal_textview)).setTypeface(typeface);
    }

    /**
     * Handles the status-change reply. On "success" in any letter case, it drops the chosen bean
     * from the list and may update the stored status map; otherwise it shows the error dialog.
     * Both paths end by rebuilding the adapter.
     */
    public void getResponseOfChangeDeviceStatusWebservice(NormalResponseBean normalResponseBean)
    {
        if (normalResponseBean != null&&normalResponseBean.getResponseString()!=null&&normalResponseBean.getResponseString().equalsIgnoreCase("success")){
			ListView listDevice= (ListView)view.findViewById(R.id.device_listview);
			// getChildAt counts only the rows currently laid out, so the position is taken relative
			// to the first visible row.
			View childView = listDevice.getChildAt(this.selectedViewPosition - listDevice.getFirstVisiblePosition());
			// ArrayList.remove(Object) matches by equals; the row view was looked up before this
			// removal, so it is the view from before the list changed.
			if (this.currentDeviceStatusBean != null)
			{
				deviceStatusBeansArrayList.remove(currentDeviceStatusBean);
				deviceAdapter.notifyDataSetChanged();
			}
			// The status map and the toast are touched only when the row is still on screen and
			// the reply carries a non-blank status.
			if (childView != null && normalResponseBean.getStatus() != null
					&& !normalResponseBean.getStatus().trim().equalsIgnoreCase(""))
			{
				String status=normalResponseBean.getStatus();
				Map<String, String> deviceStatusMap = atHomeSharedPreference.getDeviceListhashmap(getActivity());
				// Example: status "1" with device id "12" sets key "devId12" to "true", and "0"
				// sets it to "false"; any other status leaves the map as it was.
				if (status != null && status.equalsIgnoreCase("1"))
				{
					deviceStatusMap.put("devId" + normalResponseBean.getDeviceId(), "true");

				} else if (status != null && status.equalsIgnoreCase("0")){

					deviceStatusMap.put("devId" + normalResponseBean.getDeviceId(), "false");
				}
				
				Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.device_deleted_successfully), Toast.LENGTH_LONG).show();
			}

        }
        else{
        	// An empty bean replaces a null reply so the getters below can be called.
        	if (normalResponseBean == null)
        		normalResponseBean = new NormalResponseBean();
        	if (selectedViewPosition != -1)
			{
        		ListView listDevice= (ListView)view.findViewById(R.id.device_listview);
				View	childView = listDevice.getChildAt(selectedViewPosition - listDevice.getFirstVisiblePosition());
				if (childView != null && normalResponseBean.getStatus() != null&&!normalResponseBean.getStatus().trim().equalsIgnoreCase(""))
				{
					String status = normalResponseBean.getStatus();
					
				}
			}

            // The heading is the gen_could string, which enables the dialog's retry button when
            // the reply's status is non-empty.
            setUpErrorDialog(getActivity().getResources().getString(R.string.gen_could), normalResponseBean.getStatus(), normalResponseBean.getDeviceId(), normalResponseBean.getDeviceType(),
                    normalResponseBean.getMobileNumber());

        }
        // Reached on both paths: a fresh adapter over the same list is set on the list view.
        deviceAdapter=new DeviceAdapter(this,getActivity(),deviceStatusBeansArrayList);
        ListView listDevice= (ListView)view.findViewById(R.id.device_listview);
		listDevice.setAdapter(deviceAdapter);

    }

    /**
     * this method used to set up the error dialog of manage device
     */
    public void setUpErrorDialog(String dialogHeading, String status, String deviceId, String deviceType, String mobileNumber)
    {
        try
        {
            // Each call builds a new dialog and keeps it in smsDialog, which the back key and both
            // buttons use.
            smsDialog = new Dialog(getActivity());
            smsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            smsDialog.setContentView(R.layout.sms_dialog);
            smsDialog.setCanceledOnTouchOutside(false);
            ((TextView) smsDialog.findViewById(R.id.comment_header_textview)).setText(dialogHeading);
            // Retry is offered only for the gen_could heading with a non-empty status; every other
            // case shows cancel alone.
            if (dialogHeading != null && dialogHeading.equalsIgnoreCase(getActivity().getResources().getString(R.string.gen_could)) && status != null && !status.equalsIgnoreCase(""))
            {
                ((Button) smsDialog.findViewById(R.id.retry_button)).setText(getActivity().getResources().getString(R.string.retry));
                ((Button) smsDialog.findViewById(R.id.cancel_button)).setText(getActivity().getResources().getString(R.string.cancel));
                ((Button) smsDialog.findViewById(R.id.retry_button)).setVisibility(View.VISIBLE);
                ((Button) smsDialog.findViewById(R.id.cancel_button)).setVisibility(View.VISIBLE);
            } else
            {
                ((Button) smsDialog.findViewById(R.id.retry_button)).setVisibility(View.GONE);
                ((Button) smsDialog.findViewById(R.id.cancel_button)).setVisibility(View.VISIBLE);
                ((Button) smsDialog.findViewById(R.id.cancel_button)).setText(getActivity().getResources().getString(R.string.cancel));
            }
            try
            {
                if (smsDialog != null && !smsDialog.isShowing())
                {
                    smsDialog.show();
                }
            } catch (Exception e)
            {
            }
            // Listeners are attached after show; they act on whichever dialog smsDialog holds at
            // click time.
            smsDialog.findViewById(R.id.retry_button).setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    try
                    {
                        // The heading is checked again, so retry resends only under the gen_could
                        // heading; any other heading just closes the dialog.
                        if (((TextView) smsDialog.findViewById(R.id.comment_header_textview)).getText().toString().equalsIgnoreCase(getActivity().getResources().getString(R.string.gen_could)))
                        {
                            // Resending needs a connection and a stored bean with a mobile number
                            // and device id; it reuses the status given to this dialog and the
                            // stored row position.
                            if (new NetworkStatus(getActivity()).isInternetOn() && currentDeviceStatusBean != null
                                    && currentDeviceStatusBean.getMobileNo() != null && currentDeviceStatusBean.getDeviceId() != null)
                            {
                                callChangeDeviceStatusWebservice(status, selectedViewPosition, currentDeviceStatusBean);
                            } else
                            {
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.gen_no_internet_connection), Toast.LENGTH_LONG).show();
                            }
                            // The dialog closes whether or not the request was resent.
                            smsDialog.dismiss();
                        } else
                        {
                            smsDialog.dismiss();
                        }
                    } catch (Exception e)
                    {
                    }
                }
            });
            smsDialog.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    try
                    {
                        smsDialog.dismiss();
                    } catch (Exception e)
                    {
                    }
                }
            });
        } catch (Exception e)
        {
        }
    }

    /**
     * this method used to get the response of remove device webservice
     */
    public void getResponseOfRemoveDeviceWebservice(NormalResponseBean normalResponseBean)
    {
        // Only failure is handled here: a null reply, a missing response string, or anything other
        // than "success" opens the error dialog; success does nothing.
        if (normalResponseBean == null||normalResponseBean.getResponseString()==null||!normalResponseBean.getResponseString().equalsIgnoreCase("success")){
            if (normalResponseBean == null)
                normalResponseBean = new NormalResponseBean();

            setUpErrorDialog(getActivity().getResources().getString(R.string.gen_could), normalResponseBean.getStatus(), normalResponseBean.getDeviceId(), normalResponseBean.getDeviceType(),
              normalResponseBean.getMobileNumber());

        }

    }

    /**
     * this method used to move the user to welcome screen
     */
    private void moveToWelcomeScreen()
    {
        Intent welcomeScreenIntent = new Intent(getActivity(), WelcomeActivity.class);
        startActivity(welcomeScreenIntent);
        // Finishing the host activity after starting the welcome screen removes it from the back
        // stack.
        getActivity().finish();
    }

  
	/**
	 * Runs on the list reply; only a "success" reply in any letter case changes the list, and
	 * anything else keeps the current rows.
	 */
	public void getResponseOfListDeviceWebservice(ListOfAllDeviceBean listOfAllDeviceBean)
	{
		if (listOfAllDeviceBean != null&&listOfAllDeviceBean.getResponseString()!=null&&listOfAllDeviceBean.getResponseString().equalsIgnoreCase("success"))
		{
			// The adapter holds this list, so it is refilled rather than replaced.
			deviceStatusBeansArrayList.clear();
			// Clear followed by addAll leaves exactly the reply's rows, so devices absent from the
			// reply disappear from the screen.
			deviceStatusBeansArrayList.addAll(listOfAllDeviceBean.getDeviceStatusBeansArrayList());
			deviceAdapter.notifyDataSetChanged();
		} 

	}
}
