/*
 * Shows the match schedule in a swipe-to-refresh list and fetches it from a remote endpoint on a
 * background thread. getUpdate is the single fetch path: it shows the CircleProgress, downloads
 * and parses on a worker thread, then posts back through a Handler to fill LiveMatchAdapter or
 * open FailDilog. A fetch starts when the view is created, when the page becomes visible with an
 * empty adapter, on swipe refresh, and when FailDilog calls reTry. onStart, onStop and onDetach
 * resume, pause and destroy the ads held in the adapter's list.
 */
package com.pelrorex;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.pelrorex.Adapter.LiveMatchAdapter;
import com.pelrorex.Animation.CircleProgress;
import com.pelrorex.Interface.ADListenner;
import com.pelrorex.Utill.HttpRequest;
import com.pelrorex.Utill.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class ScheduleFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,FailDilog.OnFragmentInteractionListener {
    private OnFragmentInteractionListener mListener;
    private SwipeRefreshLayout refreshLayout;
    private Thread thread;
    private Context context;
    private RecyclerView recyclerView;
    private LiveMatchAdapter adapter;
    private CircleProgress progress;
    /**
     * The same request is sent on every fetch; the response goes to JsonParser.parseSchedule.
     */
    private static final String SCHEDULE_URL="http://cricapi.com/api/matchCalendar?apikey=YOUR_API_KEY";
    public ScheduleFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v=inflater.inflate(R.layout.fragment_schedule, container, false);
        progress=(CircleProgress)v.findViewById(R.id.progress);
        recyclerView=(RecyclerView)v.findViewById(R.id.schedule);
        refreshLayout=(SwipeRefreshLayout) v.findViewById(R.id.swipe_refreshS);
        refreshLayout.setOnRefreshListener(this);
        // The adapter starts with no data and is filled only by the posted callback in getUpdate.
        adapter=new LiveMatchAdapter(context,null);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity().getBaseContext(), R.drawable.recycle_item_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setAdapter(adapter);
        // The attached context, stored in onAttach, must implement View.OnTouchListener, or this
        // cast throws ClassCastException.
        recyclerView.setOnTouchListener((View.OnTouchListener) context);
        if(adapter.getItemCount()==0){ getUpdate();}
        return v;
    }
    private void getUpdate(){
        // A no-argument Handler binds to the calling thread's Looper, so the result is applied on
        // the UI thread because getUpdate is called from UI callbacks.
        final Handler handeler=new Handler();
        // The swipe spinner is cleared at once because the CircleProgress shows progress during
        // the fetch.
        refreshLayout.setRefreshing(false);
        // The host activity must be MainActivity; without a connection the user gets a toast and
        // the retry dialog.
        if (((MainActivity)getActivity()).isNetworkConnected()) {
            progress.setVisibility(View.VISIBLE);
            progress.startAnim();
            thread=new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpRequest request=new HttpRequest();
                    final String res=  request.send(SCHEDULE_URL);
                    // Parsing also runs on the worker thread, so the UI thread only receives a
                    // ready list.
                    final ArrayList list=  new JsonParser().parseSchedule(res,getActivity());
                    handeler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The user may have left the screen before the answer came.
                            if(getActivity()!=null)
                            ((MainActivity)getActivity()).showAdd();
                            progress.setVisibility(View.GONE);
                            progress.stopAnim();
                            // adapter is null after onDetach. A list of one item counts as a
                            // failure here: size 1 fails the check and the retry dialog opens.
                            if(adapter!=null&&res!=null&&list.size()>1)
                            adapter.updateAdapter(list);
                            else showDilog();
                        }
                    });
                }
            });
            thread.start();
        }else {
            Toast.makeText(getActivity(),"Not connected to internet",Toast.LENGTH_LONG).show();
            showDilog();
        }
    }
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Called by the pager as pages change; refreshLayout is non-null only after onCreateView, so
     * this never fetches before the view exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser&&refreshLayout!=null&&adapter!=null) {
            if (adapter.getItemCount() == 0)
                getUpdate();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // The ads inside the list are resumed together with the fragment.
        if(adapter!=null)
            JsonParser.getAddFromList(adapter.getList(), new ADListenner() {
                @Override
                public void ad(AdView adView) {
                    adView.resume();
                }
            },8);
    }
    @Override
    public void onStop() {
        super.onStop();
        if(adapter!=null)
            JsonParser.getAddFromList(adapter.getList(), new ADListenner() {
                @Override
                public void ad(AdView adView) {
                    adView.pause();
                }
            },8);
        // Interrupts the fetch thread when the fragment stops.
        if(thread!=null)
            thread.interrupt();

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }
    /**
     * Shows nothing unless the fragment is visible, so a hidden pager page never opens a dialog.
     * The target fragment lets FailDilog call reTry here; the dialog cannot be cancelled, so the
     * user must use its button.
     */
    void showDilog(){
        if(isVisible()){
            FailDilog dilog=new FailDilog();
            dilog.setTargetFragment(this,0);
            FragmentManager manager=getFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            ft.setCustomAnimations(R.anim.grow_from_center,R.anim.grow_from_center);
            dilog.show(ft,"FailedDialog");
            dilog.setCancelable(false);}
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // The ads are destroyed before the adapter reference is dropped.
        if(adapter!=null)
            JsonParser.getAddFromList(adapter.getList(), new ADListenner() {
                @Override
                public void ad(AdView adView) {
                    adView.destroy();
                }
            },8);
        mListener = null;
        context=null;
        // Clearing the adapter makes a late posted callback skip updateAdapter.
        adapter=null;
    }

    @Override
    public void onRefresh() {
        getUpdate();
    }
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Called by FailDilog; it runs the same fetch as a swipe refresh.
     */
    @Override
    public void reTry() {
        getUpdate();
    }
    /**
     * Parses a UTC timestamp with milliseconds and formats it in the device's default time zone.
     * For example, "2018-03-05T14:30:00.000" becomes "05-03-2018 15:30" in a UTC+1 zone. A string
     * that does not parse returns "".
     */
    public String getNewDate(String startDate) {
        String newDateString="";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = sdf.parse(startDate);
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            newDateString = sdf2.format(date);
        } catch (ParseException e) { e.printStackTrace();
        }
        return newDateString;
    }
}
