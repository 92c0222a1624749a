/*
 * Shows the scorecard of one match, whose type and two Innings objects arrive as extras on the
 * host activity's intent. getScore runs on a worker thread. On first use it finds the match key
 * through getMatchId by matching the two team names against the live match list. It then downloads
 * and parses the fantasy summary and groups its sections into per-innings rows with buildSections.
 * A Handler post returns to the UI thread, which either shows the rows through DetailsAdapter on a
 * three-column grid or opens FailDilog. The host app bar is hidden while the fragment is started
 * and shown again when it stops.
 */
package com.pelrorex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.pelrorex.Adapter.DetailsAdapter;
import com.pelrorex.Animation.CircleProgress;
import com.pelrorex.Model.Buzz.Innings;
import com.pelrorex.Model.ChildModel;
import com.pelrorex.Model.LiveModel;
import com.pelrorex.Model.ScoreCardModel;
import com.pelrorex.Utill.HttpRequest;
import com.pelrorex.Utill.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class ScoreFragment extends Fragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,FailDilog.OnFragmentInteractionListener {

    private OnFragmentInteractionListener mListener;
    private RecyclerView batRV;
    private CircleProgress progress;
    /**
     * Read from the intent by geParam; names and scorecards come from these.
     */
    private  Innings Innings1,Innings2;
    private GridLayoutManager layoutManager;
    private DetailsAdapter detailsAdapter;
    private String matchType;
    private TextView inningsRequirement,match_st,scorev;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Parsed summary sections; buildSections matches their titles against team names.
     */
    private List<ScoreCardModel> list;
    /**
     * Null until getMatchId finds the match; once set, it is reused by later fetches and decides
     * what reTry does.
     */
    private String match_key=null;
    /**
     * These are the rows shown by DetailsAdapter, rebuilt by buildSections on every fetch.
     */
    private List<ScoreCardModel> lis2=new ArrayList<>();
    /**
     * The match key is appended to this base to form the summary request.
     */
    private static final String URL= "http://www.cricapi.com/api/fantasySummary?apikey=YOUR_API_KEY&unique_id=";
    /**
     * Bound to the Looper of the thread that constructs the fragment; the worker posts its result
     * through it.
     */
    private Handler handeler=new Handler();

    private AdView adView;
    public ScoreFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v=inflater.inflate(R.layout.fragment_score, container, false);

        // Must run before getScore, because buildSections and getMatchId read matchType, Innings1 and
        // Innings2.
        geParam();
        batRV=(RecyclerView)v.findViewById(R.id.batting_rec);
        progress=(CircleProgress)v.findViewById(R.id.progress);


        adView=(AdView)v.findViewById(R.id.adView);
        ((MainActivity)getActivity()).addAd(adView);

        // Squad rows take one of three columns, so three squad entries sit side by side, and every
        // other row takes the full width. The lookup reads detailsAdapter, which is set in the
        // same callback that attaches this manager to batRV.
        layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(detailsAdapter.getItemViewType(position)==DetailsAdapter.TYPE_SQUAD) {
                    return 1;
                }
                return 3;
            }
        });
        getScore();
        return v;
    }

    private void geParam(){
        Intent intent=getActivity().getIntent();
        matchType=intent.getStringExtra("matchType");

        Innings1=(Innings)intent.getSerializableExtra("Innings1");
        Innings2=(Innings)intent.getSerializableExtra("Innings2");
    }
    private void getScore(){
        // The host must be MainActivity; without a connection a toast is shown and the default
        // retry dialog opens.
        if (((MainActivity)getActivity()).isNetworkConnected()) {
            progress.setVisibility(View.VISIBLE);
            progress.startAnim();
            Thread thread=new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpRequest httpRequest=new HttpRequest();
                    try{
                    // The lookup is a blocking network call on this worker thread.
                    if(match_key==null){
                        getMatchId();}
                    if(match_key!=null){
                        // Clearing first keeps a repeated fetch from appending the same sections
                        // twice.
                        lis2.clear();
                        String result=httpRequest.send(URL+match_key);
                        list=new JsonParser().parseSummary(result);
                        // A failed summary has no cards: no sections are built, so the retry dialog opens.
                        if(list.size()>0)
                        buildSections();
                    }}
                    // A fault above still posts the result, so the spinner stops and the dialog opens.
                    catch (NullPointerException e){}
                        handeler.post(new Runnable() {
                        @Override
                        public void run() {
                            progress.setVisibility(View.GONE);
                            progress.stopAnim();
                            // Skips all view changes once the fragment is no longer shown.
                            if(isVisible()){
                                if(lis2.size()>0){
                                    batRV.setLayoutManager(layoutManager);
                                    detailsAdapter=new DetailsAdapter(getActivity(),lis2);
                                    batRV.setAdapter(detailsAdapter);
                                }else{
                                    // With no match key, the dialog offers "Back", and reTry then
                                    // leaves the screen. Otherwise, the default dialog leads reTry
                                    // to fetch again.
                                    if(match_key==null)
                                        showDilog("This match Scorcard is not available","Back");
                                    else
                                    showDilog(null,null);}
                            }
                        }
                    });
                }
            });
            thread.start();
        }else{Toast.makeText(getActivity(),"Not connected to internet",Toast.LENGTH_LONG).show();
            showDilog(null,null);
        }
    }
    /**
     * A null message and button text are passed through to FailDilog.newInstance. The
     * IllegalStateException from showing after the state is saved is swallowed, so no dialog
     * appears in that case.
     */
    void showDilog(String msg,String buttonText){
        try{
            if(isVisible()){
        FailDilog dilog=FailDilog.newInstance(msg,buttonText);
        dilog.setTargetFragment(this,0);
        android.support.v4.app.FragmentManager manager=getFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.setCustomAnimations(R.anim.grow_from_center,R.anim.grow_from_center);
        dilog.show(ft,"FailedDialog");
        dilog.setCancelable(false);}
        }catch (IllegalStateException ie){}
    }
    /**
     * Builds one ScoreCardModel per innings, titled with the innings name followed by a space and
     * its score string, and holding a ChildModel with batting, bowling and squad lists. In a
     * limited-overs match, the rows are "<team> Innings": the section titled exactly so is the
     * batting list, and any section naming the team and containing "Bowling" or "squad" fills the
     * bowling or squad list.
     */
    void buildSections(){
        if(!matchType.contains("TEST")){
            for(int i=0;i<2;i++){
                String team=null,Titel,Scard=null;
                if(i==0){team=Innings1.getName();
                    Scard =Innings1.getScoreCard();
                }
                else if(i==1){  Scard=Innings2.getScoreCard();team=Innings2.getName();}
                // This break leaves the innings loop entirely, so if the first innings has no
                // scorecard, neither team gets a row.
                if(Scard==null){ break;}
                Titel=team+" Innings";
                ChildModel child=new ChildModel();
                for(ScoreCardModel b:list){
                    System.out.println("List "+b.getTitle());
                    if(b.getTitle().contains(team)){
                    if(b.getTitle().equals(team+" Innings")){
                        child.setBattingList(b.getList());
                    }else
                    if(b.getTitle().contains("Bowling")){
                        child.setBowlingList(b.getList());}
                    else  if(b.getTitle().contains("squad")){
                        child.setSquadList(b.getList());}}}
                List<ChildModel> c=new ArrayList<>();
                c.add(child);
                lis2.add(new ScoreCardModel(Titel+" "+Scard,c));}
        }else {// Test match: up to two innings per team
            for(int i=0;i<2;i++){
                String team=null,Titel=null,Scard=null;
                Innings innings=null;
                if(i==0){innings=Innings1;team=innings.getName();
                }else  if(i==1){  innings=Innings2;team=innings.getName();}
                for(int j=0;j<2;j++){
                    if(j==0){
                        Titel=team+" 1st Innings";
                        if(innings.getInnings1().getInnscore()!=null){
                            Scard =innings.getInnings1().getScoreCard();
                        }else if(innings.getScoreCard()!=null){ Scard =innings.getScoreCard();}
                        else break;
                    }else if(j==1) {
                        Titel=team+" 2nd Innings";
                        if(innings.getInnings1().getInnscore()!=null)
                        Scard =innings.getInnscore()+" /"+innings.getWickets()+innings.getOvers();
                    else break;}
                    ChildModel child=new ChildModel();
                    for(ScoreCardModel b:list){
                        // Sections are taken when their title contains the innings title or "squad
                        // <team>", so the squad list is attached to both innings of a team.
                        if(b.getTitle().contains(Titel)||b.getTitle().contains("squad "+team)) {
                            if(b.getTitle().equals(Titel)){
                                child.setBattingList(b.getList());
                            }else if(b.getTitle().contains("Bowling")){
                                child.setBowlingList(b.getList());}
                            else  if(b.getTitle().contains("squad")){
                                child.setSquadList(b.getList());}
                        }
                    }
                    List<ChildModel> c=new ArrayList<>();
                    c.add(child);
                    lis2.add(new ScoreCardModel(Titel+" "+Scard,c));
                }
            }
        }}
    @Override
    public void onDetach() {
        super.onDetach();
        if(adView!=null)
            adView.destroy();
        mListener = null;
        layoutManager=null;
        Innings1=null;
        Innings2=null;
        // The worker may still be running; the posted callback checks isVisible before touching
        // lis2.
        lis2=null;
        list=null;
        match_key=null;
        matchType=null;
    }
    @Override
    public void onClick(View v) {
        v.getId();
    }
    @Override
    public void onRefresh() {

    }
    /**
     * Runs on the worker thread. It compares team names in upper case, and a match is taken when
     * team_1 contains either innings name and team_2 contains either. For example, "India" and
     * "Australia" match a listing of INDIA and AUSTRALIA. The first hit sets match_key; if there
     * is no hit, the key stays null.
     */
    void getMatchId(){
        HttpRequest request=new HttpRequest();
        String result= request.send("http://cricapi.com/api/matches?apikey=YOUR_API_KEY");

        List<LiveModel> list= new JsonParser().parseMatch(result);
        for(LiveModel m:list){
            String tem1=m.getTeam_1().toUpperCase();
            String tem2=m.getTeam_2().toUpperCase();
            if((tem1.contains(Innings1.getName().toUpperCase())||tem1.contains(Innings2.getName().toUpperCase()))&&
                    (tem2.contains(Innings2.getName().toUpperCase())||tem2.contains(Innings1.getName().toUpperCase()))){
                 match_key=m.getUnique_key();break;}
        }
    }
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Called by FailDilog: it fetches again when the match was identified and otherwise returns to
     * the previous screen.
     */
    @Override
    public void reTry() {
            if(match_key!=null)
                getScore();
            else getActivity().onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
        if(adView!=null)
            adView.resume();
        ((AppBarLayout)getActivity().findViewById(R.id.appBarLayout)).setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
        if(adView!=null)
            adView.pause();
        ((AppBarLayout)getActivity().findViewById(R.id.appBarLayout)).setVisibility(View.VISIBLE);
    }
}
