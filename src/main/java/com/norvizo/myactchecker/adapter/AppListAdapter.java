package com.norvizo.myactchecker.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvizo.myactchecker.R;
import com.norvizo.myactchecker.model.AppData;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {

    private Context context;
    /**
     * Keeps the caller's list by reference and reads it on every count and bind.
     */
    private ArrayList<AppData> items;

    public AppListAdapter(Context context, ArrayList<AppData> items) {
        this.context = context;
        this.items = items;

    }


    private void openAppInfo(AppData appData, View view) {

        String pkgName = appData.getPkgName();

       openMarket(pkgName,context);
    }


    private void openMarket(String pkg, Context context) {
        try {
            Intent rateIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + pkg));
            context.startActivity(rateIntent);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.getMessage();
            }
        }
    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent for layout params, with attachToRoot false so RecyclerView
        // attaches it; the cast requires the layout root to be a ViewGroup.
        return new AppViewHolder((ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_applist, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder appViewHolder, int i) {
        final AppData appData = items.get(i);
        appViewHolder.appName.setText(appData.getAppName());
        // The progress drawable shows until the icon arrives.
        Picasso.with(context).load(context.getString(R.string.base_url) + appData.getLogo()).placeholder(R.drawable.progress_animation).into(appViewHolder.icon);
        // The listener captures this position's item; rebinding a recycled holder replaces it.
        appViewHolder.mainLayout.setOnClickListener(v -> openAppInfo(appData, v));
    }

    /**
     * Looks up the three child views once per holder so binding does not search the layout again.
     */
    class AppViewHolder extends RecyclerView.ViewHolder {
        TextView appName;
        ImageView icon;
        LinearLayout mainLayout;

        AppViewHolder(View v) {
            super(v);
            appName = v.findViewById(R.id.tv_appname);
            icon = v.findViewById(R.id.img);
            mainLayout = v.findViewById(R.id.main_lin);
        }
    }
}
