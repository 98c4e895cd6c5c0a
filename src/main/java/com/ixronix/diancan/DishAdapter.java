/*
 * Feeds a sectioned list of menu dishes: each OrderGroup becomes a section whose header shows its
 * table name, and each DishItem2 in it becomes a row with image, name, description, price and an
 * order count. The plus and minus buttons on a row change the count on the DishItem2 held in the
 * shared categories list itself. They then update that row's views in place without notifying the
 * adapter, and report the change to the CountChangeListener with type "1" or "2". An increase also
 * asks the CartAnimationListener, if set, to play a fly animation. Both listeners are read at
 * click time, so they may be set or replaced after binding.
 */
package com.ixronix.diancan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixronix.Picture.ImageLoader;
import com.ixronix.dh.R;

import java.util.List;

@SuppressLint("UseSparseArrays")
public class DishAdapter extends SectionedBaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    ImageLoader imageLoader;
    /**
     * The caller's list reference, not a copy; counts are changed on these same items, so the
     * caller sees every change.
     */
    List<OrderGroup> categories ;

    private CartAnimationListener animationListener;
    private CountChangeListener itemClickListener;



    /**
     * ImageLoader comes from getInstance, so the adapter uses whatever instance that method
     * returns rather than creating one of its own.
     */
    public DishAdapter(Context context, List<OrderGroup> categories) {
        super();
        this.context = context;
        this.categories = categories;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();

    }

    @Override
    public int computeSectionCount() {
        // One section per OrderGroup, in list order.
        return categories.size();
    }

    @Override
    public int computeItemCount(int sectionIndex) {
        // Rows in a section are the items of that group, so an empty group gives a header with no
        // rows.
        return categories.get(sectionIndex).getItems().size();
    }

    @Override
    public Object getChildItem(int key, int item) {
        return categories.get(key).getItems().get(item);
    }

    @Override
    public long getChildId(int key, int index) {
        // The row index within its section, so the same id repeats across sections.
        return index;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        LinearLayout layout = null;
        // A recycled header is reused by a cast, so the root of header_item must be a
        // LinearLayout.
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (LinearLayout) inflator.inflate(R.layout.header_item, null);
        } else {
            layout = (LinearLayout) convertView;
        }
        layout.setClickable(false);
        ((TextView) layout.findViewById(R.id.textItem)).setText(categories.get(position).getTableName());
        return layout;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // The ViewHolder caches the row's child views in the view tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_item, null);
            holder = new ViewHolder();
            holder.headImage = (ImageView) convertView.findViewById(R.id.head);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.contentText = (TextView) convertView.findViewById(R.id.content);
            holder.priceText = (TextView) convertView.findViewById(R.id.prise);
            holder.increaseButton = (ImageView) convertView.findViewById(R.id.increase);
            holder.reduceButton = (ImageView) convertView.findViewById(R.id.reduce);
            holder.countText = (TextView) convertView.findViewById(R.id.shoppingNum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final DishItem2 data = categories.get(groupPosition).getItems().get(childPosition);
        // The placeholder goes in first so a recycled row does not keep the previous dish's
        // picture while this one loads.
        holder.headImage.setImageResource(R.drawable.ic_contactsplus);

        // Concatenating with an empty string turns a null URL into the text "null" instead of
        // passing null.
        imageLoader.displayImage(""+data.getImageUrl(), holder.headImage);

        // On bind, a count of 0 hides the minus button and count with INVISIBLE, which keeps their
        // space in the row.
        if (data.getCount() > 0) {
            holder.reduceButton.setVisibility(View.VISIBLE);
            holder.countText.setVisibility(View.VISIBLE);
        } else {
            holder.reduceButton.setVisibility(View.INVISIBLE);
            holder.countText.setVisibility(View.INVISIBLE);
        }
        holder.nameText.setText(data.getName());

        holder.contentText.setText(data.getDescription());
        // Price is a String, so a null price is shown as "null".
        holder.priceText.setText(String.valueOf(data.getPrice()));
        holder.countText.setText(String.valueOf(data.getCount()));
        // A new listener is attached on every bind and captures this bind's positions, so a
        // recycled row acts on the dish it now shows.
        holder.increaseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The count is read and written through the list by position, so the change lands
                // on the shared item; for example 2 becomes 3.
                int tempCount = categories.get(groupPosition).getItems().get(childPosition).getCount() + 1;
                categories.get(groupPosition).getItems().get(childPosition).setCount(tempCount);

                // With a count of zero or more before the click this holds, revealing the controls
                // that were hidden at zero.
                if(tempCount>0){
                    holder.reduceButton.setVisibility(View.VISIBLE);
                    holder.countText.setVisibility(View.VISIBLE);
                }
                holder.countText.setText( ""+categories.get(groupPosition).getItems().get(childPosition).getCount() );
                if (itemClickListener != null) {
                    // The listener gets the same DishItem2 instance that is held in the list.
                    itemClickListener.onCountChanged(categories.get(groupPosition).getItems().get(childPosition), "1");
                }
                if (animationListener != null) {
                    // The count label's position in the window is the animation's starting point.
                    int[] location = new int[2];
                    holder.countText.getLocationInWindow(location);
                    Drawable drawable = context.getResources().getDrawable(R.drawable.adddetail);
                    animationListener.playFlyAnimation(drawable, location);
                }

            }
        });

        holder.reduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is decremented only above zero, so it never drops below zero here; for
                // example 1 becomes 0, the listener hears "2", and the block below hides the
                // controls.
                int tempCount = categories.get(groupPosition).getItems().get(childPosition).getCount();
                if (tempCount > 0) {
                    holder.reduceButton.setVisibility(View.VISIBLE);
                    holder.countText.setVisibility(View.VISIBLE);
                    tempCount--;
                    categories.get(groupPosition).getItems().get(childPosition).setCount(tempCount);
                    holder.countText.setText(""+categories.get(groupPosition).getItems().get(childPosition).getCount() );
                    if (itemClickListener != null) {
                        itemClickListener.onCountChanged(categories.get(groupPosition).getItems().get(childPosition),"2");
                    }
                }
                // At zero the controls become GONE, unlike the INVISIBLE used on bind, so the row
                // may change its layout until it is bound again.
                if (tempCount == 0) {
                    holder.reduceButton.setVisibility(View.GONE);
                    holder.countText.setVisibility(View.GONE);
                }
            }
        });
        // All three callbacks are empty, so this watcher does nothing with the count text.
        holder.countText.addTextChangedListener(new TextWatcher()  {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return convertView;
    }

    /**
     * With null, the buttons still update the model and the row but notify no one.
     */
    public void setItemClickListener(CountChangeListener l) {
        itemClickListener = l;
    }

    /**
     * Optional; when null, increases skip the fly animation.
     */
    public void setAnimationListener(CartAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    /**
     * Views of one product row, stored as that row's tag.
     */
    class ViewHolder {
        public ImageView headImage;
        public TextView nameText;
        public TextView contentText;
        public TextView priceText;
        public ImageView increaseButton;
        public TextView countText;
        public ImageView reduceButton;
    }

    /**
     * The host implements this to animate a drawable starting from the x,y window position filled
     * in by getLocationInWindow.
     */
    public interface CartAnimationListener {
        void playFlyAnimation(Drawable drawable, int[] location);
    }
}
