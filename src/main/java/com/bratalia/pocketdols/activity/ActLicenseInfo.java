/*
 * Shows the string array open_source_licenses as a scrolling list, one two-line row per entry.
 * Each entry is split at its first '|' into a title line and a detail line. onCreate binds the
 * RecyclerView through ButterKnife, then gives it an inline adapter that reads the array fetched
 * once at creation.
 */
package com.bratalia.pocketdols.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratalia.pocketdols.R;

import app.ui.recycler.BaseActivity;

/**
 * 오픈소스 라이선스: the libraries the app is built on, one row each (name, then its licence).
 */
public class ActLicenseInfo extends BaseActivity {

    @BindView(R.id.act_license_info_rv)
    RecyclerView act_license_info_rv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_license_info);
        // Must come after setContentView, because binding looks up act_license_info_rv in the
        // inflated layout; until then the field is null.
        ButterKnife.bind(this);

        final String[] licenses = getResources().getStringArray(R.array.open_source_licenses);
        act_license_info_rv.setLayoutManager(new LinearLayoutManager(this));
        act_license_info_rv.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
                return new RecyclerView.ViewHolder(view) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // The bar is escaped because '|' means alternation in a regex. The limit of 2
                // splits only at the first bar, so "A|B|C" gives "A" and "B|C". An entry with no
                // bar gives a single part and an empty second line.
                String[] row = licenses[position].split("\\|", 2);
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(row[0]);
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(row.length > 1 ? row[1] : "");
            }

            @Override
            public int getItemCount() {
                // One row per array entry; an empty array shows an empty list.
                return licenses.length;
            }
        });
    }
}
