package com.ixronix.mix;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.util.CommonUtils;

import com.ixronix.ContactsPlus.CommentActivity;
import com.ixronix.ContactsPlus.MeetingControlActivity;
import com.ixronix.ContactsPlus.notifyInfoActivity;
import com.ixronix.Picture.ImageLoader;
import com.ixronix.dh.R;
import com.ixronix.newUI.BookInfo;
import com.ixronix.newUI.ChildViewPager;
import com.ixronix.newUI.NotificationListActivity;

import java.util.ArrayList;

/**
 * Shows one row per MixBlockGroup. The row layout is picked by the group's getViewType(), which
 * must be one of the TYPE_ constants below.
 */
public class MixAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private ArrayList<MixBlockGroup> items;
    private Context context;
    private ImageLoader imageLoader;
    /**
     * View types returned by getItemViewType. Any other value falls to the default branch in
     * onCreateViewHolder and gets no view holder.
     */
    public static final int TYPE_ITEM_1 = 0xFF01;
    public static final int TYPE_ITEM_2 = 0xFF02;
    public static final int TYPE_ITEM_3 = 0xFF03;
    public static final int TYPE_HEAD = 0xFF04;
    public static final int TYPE_TEXT = 0xFF05;
    public static final int TYPE_NONE = 0xFFFF;


    public MixAdapter(Context context,ArrayList<MixBlockGroup> items)
    {
        this.context = context;
        this.items = items;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Uses only the first BookInfo of the group, so the group must hold at least one item.
     */
    private void bindItemView1(MyViewHolder1 viewHolder, int position ){
        final BookInfo item  =   (BookInfo) items.get(position).getItems().get(0);
        // The placeholder is set before the async load, so a recycled holder does not keep showing
        // the previous row's icon.
        viewHolder.iconView.setImageResource(R.drawable.notification_icon);
        imageLoader.displayImage(item.getDescribe(), viewHolder.iconView);
        viewHolder.titleView.setText(item.getFileName());
        viewHolder.timeView.setText(CommonUtils.formatTime(item.getSortCode()));
        viewHolder.targetView.setText(item.getReferrer());
        viewHolder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openDetail(item.getIntroduce(),item.getId());
                    }
                }
        );
        // Tapping the source name opens the list for that notice type, while tapping the rest of
        // the row opens the single notice.
        viewHolder.targetView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openNotificationList(item.getIntroduce(),item.getReferrer());
                    }
                }
        );
    }

    /**
     * Needs at least two BookInfos. Items 0 and 1 fill the upper and lower halves, and any further
     * items are not shown.
     */
    private void bindItemView2(MyViewHolder2 viewHolder, int position ){
        MixBlockGroup data = items.get(position);
        final BookInfo item1 = (BookInfo) data.getItems().get(0);
        final BookInfo item2 = (BookInfo) data.getItems().get(1);
        viewHolder.iconView.setImageResource(R.drawable.notification_icon);
        imageLoader.displayImage(item1.getDescribe(), viewHolder.iconView);
        viewHolder.titleView.setText(item1.getFileName());
        viewHolder.timeView.setText(CommonUtils.formatTime(item1.getSortCode()));
        viewHolder.targetView.setText(item1.getReferrer());

        viewHolder.icon1View.setImageResource(R.drawable.notification_icon);
        imageLoader.displayImage(item2.getDescribe(), viewHolder.icon1View);
        viewHolder.title1View.setText(item2.getFileName());
        viewHolder.time1View.setText(CommonUtils.formatTime(item2.getSortCode()));
        viewHolder.target1View.setText(item2.getReferrer());
        viewHolder.row1Layout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openDetail(item1.getIntroduce(),item1.getId());
                    }
                }
        );

        viewHolder.row2Layout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openDetail(item2.getIntroduce(),item2.getId());
                    }
                }
        );
        viewHolder.targetView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openNotificationList(item1.getIntroduce(),item1.getReferrer());
                    }
                }
        );
        viewHolder.target1View.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openNotificationList(item2.getIntroduce(),item2.getReferrer());
                    }
                }
        );
    }

    private void bindItemView3(MyViewHolder3 viewHolder, int position ){
        final BookInfo item  =   (BookInfo) items.get(position).getItems().get(0);
        viewHolder.iconView.setImageResource(R.drawable.notification_icon);
        imageLoader.displayImage(item.getDescribe(), viewHolder.iconView);
        viewHolder.titleView.setText(item.getFileName());
        viewHolder.timeView.setText(CommonUtils.formatTime(item.getSortCode()));
        viewHolder.targetView.setText(item.getReferrer());

        // Image height is half the screen width after integer division. For example 1080 px gives
        // 1080/16 = 67, then 67*8 = 536 rather than 540.
        int width = CommonUtils.getScreenWidth(context);
        int height = (width/16)*8;
        RelativeLayout.LayoutParams rlp =new RelativeLayout.LayoutParams(width,height);
        viewHolder.iconView.setLayoutParams(rlp);
        viewHolder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openDetail(item.getIntroduce(),item.getId());
                    }
                }
        );
        viewHolder.targetView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openNotificationList(item.getIntroduce(),item.getReferrer());
                    }
                }
        );
    }

    private void bindHeadView(final MyViewHolder_head viewHolder, int position){
        final ArrayList<BookInfo> infos = items.get(position).getItems();

        // Banner is full width at about 16:9. For example 1080 px gives 1080/16 = 67, then 67*9 =
        // 603 px high.
        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(CommonUtils.getScreenWidth(context),CommonUtils.getScreenWidth(context)/16*9);
        viewHolder.container.setLayoutParams(rlp);

        MixHeadAdapter adapter = new MixHeadAdapter(context, infos);
        viewHolder.pager.setAdapter(adapter);
        viewHolder.pager.setTotal(infos.size());
        viewHolder.pager.startAutoPlay();
        viewHolder.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position)
            {
                viewHolder.titleView.setText(infos.get(position).getFileName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A single tap opens the item on the current page, not the one that was first bound.
        viewHolder.pager.setOnSingleTouchListener(new ChildViewPager.SingleTouchListener() {
                                                      @Override
                                                      public void onSingleTouch() {
                                                          BookInfo info =infos.get(viewHolder.pager.getCurrentItem());
                                                          openDetail(info.getIntroduce(),info.getId());
                                                      }
                                                  }
        );
        viewHolder.titleView.setText(infos.get(viewHolder.pager.getCurrentItem()).getFileName());
    }

    private void bindTextView(MyViewHolder_text viewHolder,int position){
        // The roll view is built only while the container is empty. Rebinding the same holder
        // keeps its first content and does not restart scrolling.
        if(viewHolder.container.getChildCount() == 0){
            ArrayList<BookInfo> infos = items.get(position).getItems();
            TextRollView rollView = new TextRollView(context,infos);
            viewHolder.container.addView(rollView.getRootView());
            rollView.startScroll();
        }

    }


    /**
     * Routing order matters. "CMT" anywhere in the trimmed type wins first, for example "meetCMT"
     * opens comments. Then a type starting with "meet" in any case, or exactly "ACK0" after
     * trimming, opens the meeting screen. A null type throws.
     */
    private void openDetail(String type, String id){
        Intent detailIntent;
        if(type.trim().contains("CMT")){//点赞评论
            detailIntent = new Intent(context, CommentActivity.class);
        }else if(type.toLowerCase().startsWith("meet")||type.trim().equals("ACK0")){//会议
            detailIntent = new Intent(context, MeetingControlActivity.class);
        }else{
            detailIntent = new Intent(context, notifyInfoActivity.class);
        }
        detailIntent.putExtra("tzlx",type);
        detailIntent.putExtra("AID",id);
        // Started from the adapter's context without FLAG_ACTIVITY_NEW_TASK, so that context must
        // be an Activity.
        context.startActivity(detailIntent);
    }

    private void openNotificationList(String type, String name){
        Intent listIntent = new Intent(context, NotificationListActivity.class);
        listIntent.putExtra("type",type);
        listIntent.putExtra("name",name);
        listIntent.putExtra("isrefresh",true);
        context.startActivity(listIntent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position ){
        // The group's view type is returned, not its index in the list.
        return items.get(position).getViewType();
    }

    /**
     * Replaces the list without notifying RecyclerView. Callers must call notifyDataSetChanged or
     * a similar method themselves.
     */
    public void setItems(ArrayList<MixBlockGroup> data){
        this.items = data;
    }


    /**
     * Dispatches on the holder class, which onCreateViewHolder chose from the same view type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position )
    {
        if(viewHolder instanceof MixAdapter.MyViewHolder1){
            bindItemView1((MixAdapter.MyViewHolder1)viewHolder, position);
        }else if(viewHolder instanceof MixAdapter.MyViewHolder2){
            bindItemView2((MixAdapter.MyViewHolder2)viewHolder, position);
        }else if(viewHolder instanceof MixAdapter.MyViewHolder3){
            bindItemView3((MixAdapter.MyViewHolder3)viewHolder, position);
        }else if(viewHolder instanceof MixAdapter.MyViewHolder_head){
            bindHeadView((MixAdapter.MyViewHolder_head)viewHolder,position);
        }else if(viewHolder instanceof MixAdapter.MyViewHolder_text){
            bindTextView((MixAdapter.MyViewHolder_text)viewHolder,position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        RecyclerView.ViewHolder viewHolder ;
        switch (viewType){
            case TYPE_ITEM_1:
                viewHolder = new MixAdapter.MyViewHolder1(LayoutInflater.from(parent.getContext()).inflate(R.layout.mix_item_1, parent, false));
                break;
            case TYPE_ITEM_2:
                viewHolder = new MixAdapter.MyViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.mix_item_2, parent, false));
                break;
            case TYPE_ITEM_3:
                viewHolder = new MixAdapter.MyViewHolder3(LayoutInflater.from(parent.getContext()).inflate(R.layout.mix_item_3, parent, false));
                break;
            case TYPE_HEAD:
                viewHolder = new MixAdapter.MyViewHolder_head(LayoutInflater.from(parent.getContext()).inflate(R.layout.mix_head_item, parent, false));
                break;
            case TYPE_TEXT:
                viewHolder = new MixAdapter.MyViewHolder_text(LayoutInflater.from(parent.getContext()).inflate(R.layout.mix_text_item, parent, false));
                break;
            default:
                viewHolder = null;
                Log.d("error","viewholder is null");
                break;
        }
        return viewHolder;
    }

    public class MyViewHolder1 extends RecyclerView.ViewHolder
    {

        public ImageView iconView;
        public TextView titleView;
        public TextView timeView;
        public TextView targetView;
        /**
         * This field hides RecyclerView.ViewHolder.itemView but holds the same root view.
         */
        public View itemView;

        public MyViewHolder1( View view )
        {
            super( view );
            iconView = view.findViewById( R.id.iv_icon );
            titleView =  view.findViewById( R.id.tv_title );
            timeView = view.findViewById( R.id.tv_time );
            targetView = view.findViewById( R.id.tv_tzmc );
            itemView = view;
        }
    }

    public class MyViewHolder2 extends RecyclerView.ViewHolder
    {

        public ImageView iconView;
        public TextView titleView;
        public TextView timeView;
        public TextView targetView;

        public RelativeLayout row1Layout;

        public ImageView icon1View;
        public TextView title1View;
        public TextView time1View;
        public TextView target1View;

        public RelativeLayout row2Layout;

        public MyViewHolder2( View view )
        {
            super( view );
            iconView = view.findViewById( R.id.iv_icon );
            titleView =  view.findViewById( R.id.tv_title );
            timeView = view.findViewById( R.id.tv_time );
            targetView = view.findViewById(R.id.tv_tzmc);

            // rl and rl1 are the two tappable rows of the two-item layout.
            row1Layout = (RelativeLayout) view.findViewById(R.id.rl);

            icon1View = view.findViewById( R.id.iv_icon1 );
            title1View =  view.findViewById( R.id.tv_title1 );
            time1View = view.findViewById( R.id.tv_time1 );
            target1View = view.findViewById(R.id.tv_tzmc1);

            row2Layout = (RelativeLayout) view.findViewById(R.id.rl1);
        }
    }

    public class MyViewHolder3 extends RecyclerView.ViewHolder
    {

        public ImageView iconView;
        public TextView titleView;
        public TextView timeView;
        public TextView targetView;
        /**
         * Same root view as RecyclerView.ViewHolder.itemView, which this field hides.
         */
        public View itemView;

        public MyViewHolder3( View view )
        {
            super( view );
            iconView = view.findViewById(R.id.iv_icon);
            titleView = view.findViewById(R.id.tv_title);
            timeView = view.findViewById(R.id.tv_time);
            targetView = view.findViewById(R.id.tv_tzmc);

            itemView = view;
        }
    }

    public class MyViewHolder_head extends RecyclerView.ViewHolder{

        public ChildViewPager pager;
        public TextView titleView;
        public RelativeLayout container;

        public MyViewHolder_head(View view){
            super(view);
            pager = view.findViewById( R.id.viewpager );
            titleView = view.findViewById(R.id.tv_title);
            container = (RelativeLayout)view.findViewById(R.id.rl);
        }
    }

    public class MyViewHolder_text extends RecyclerView.ViewHolder{
        public LinearLayout container;
        public MyViewHolder_text(View view){
            super(view);
            container =(LinearLayout) view.findViewById(R.id.ll);
        }
    }
}
