/*
 * Grid of service cells, four per row, built in code with a click listener that is required.
 * setServices rebuilds the grid with one cell per item in list order, plus an optional trailing
 * "more" cell. Every cell is made by addCell, which inflates the item layout, sets the name and
 * icon, and adds the cell with an equal-width column. Item clicks pass the cell, its list index
 * and the item to the listener; the "more" cell calls openMoreActivity.
 */
package com.drabetro.cloud.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.entities.PersonalServiceItemEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wondertek.cj_yun.R;

import java.util.List;

/**
 * 定制栏目的服务区：每行 4 项的服务图标，可在末尾带“更多”
 */
public class PersonalServiceView extends GridLayout {
    private final OnServiceClickListener listener;

    public interface OnServiceClickListener {
        void onServiceItemClick(View view, int position, PersonalServiceItemEntity itemEntity);

        void openMoreActivity();
    }

    public PersonalServiceView(Context context, OnServiceClickListener listener) {
        super(context);
        this.listener = listener;
        setColumnCount(4);
    }

    /**
     * 显示这些服务，showMore 时末尾加“更多”
     */
    public void setServices(final List<PersonalServiceItemEntity> services, boolean showMore) {
        removeAllViews();
        for (int i = 0; i < services.size(); i++) {
            final int position = i;
            final PersonalServiceItemEntity item = services.get(i);
            addCell(item.getName(), item.getIco()).setOnClickListener(v -> listener.onServiceItemClick(v, position, item));
        }
        if (showMore) {
            addCell(getContext().getString(R.string.personal_service_more), null).setOnClickListener(v -> listener.openMoreActivity());
        }
    }

    private View addCell(String name, String icon) {
        View cell = LayoutInflater.from(getContext()).inflate(R.layout.personal_service_item, this, false);
        ((TextView) cell.findViewById(R.id.personal_service_name)).setText(name);
        ImageView iconView = (ImageView) cell.findViewById(R.id.personal_service_icon);
        // A null or empty icon skips loading and leaves the icon view as inflated. The "more" cell
        // passes null, so it always takes this path.
        if (icon != null && !icon.isEmpty()) {
            ImageLoader.getInstance().displayImage(icon, iconView);
        }
        // A column weight of 1 combined with width 0 splits the row width evenly among the four
        // columns, so each cell is a quarter wide whatever its content.
        LayoutParams params = new LayoutParams(spec(UNDEFINED), spec(UNDEFINED, 1f));
        params.width = 0;
        addView(cell, params);
        return cell;
    }
}
