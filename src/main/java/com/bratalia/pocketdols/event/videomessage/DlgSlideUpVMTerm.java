/*
 * A slide-up terms dialog. onCreateView inflates its layout into the base's content container,
 * binds the views, sets up a padded list and labels the submit button with a count read from JSON.
 * That JSON is parsed from dataKey on first use and cached in termData. Submitting needs the
 * checkbox to be ticked: without it a toast is shown and the dialog stays open; with it the dialog
 * dismisses and then notifies closeListener. Every other click goes to the base handler.
 */
package com.bratalia.pocketdols.event.videomessage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kds.just.enhancedview.view.EnhancedTextView;
import com.bratalia.pocket.lib.base.RVBase;
import com.bratalia.pocket.lib.dialog.DlgSlideUpBase;
import app.layout.JsonUtils;
import app.layout.DialogHelper;
import app.ui.recycler.ViewUtils;
import com.bratalia.pocketdols.CApp;
import com.bratalia.pocketdols.R;

import com.google.gson.JsonObject;

public class DlgSlideUpVMTerm extends DlgSlideUpBase implements View.OnClickListener
{
    @BindView(R.id.dlg_slideup_vm_term_title) EnhancedTextView 	dlg_slideup_vm_term_title;
    @BindView(R.id.dlg_slideup_vm_term_product_info) EnhancedTextView 	dlg_slideup_vm_term_product_info;
    @BindView(R.id.dlg_slideup_vm_term_sub_title) EnhancedTextView 	dlg_slideup_vm_term_sub_title;
    @BindView(R.id.dlg_slideup_vm_term_content_rv) RVBase             dlg_slideup_vm_term_content_rv;

    @BindView(R.id.dlg_slideup_vm_term_chk) CheckBox           dlg_slideup_vm_term_chk;
    @BindView(R.id.dlg_slideup_vm_term_submit_btn) EnhancedTextView 	dlg_slideup_vm_term_submit_btn;

    /**
     * Cache for the parsed terms JSON; it stays null until getTermData first runs.
     */
    private JsonObject termData;

    public DlgSlideUpVMTerm()
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        dlg_slideup_content.addView(inflater.inflate(R.layout.dlg_slideup_vm_term, container, false));

        // Binding runs after the content is inflated and added, so the new views are already in
        // the tree searched from the parent of dlg_slideup_layout.
        ButterKnife.bind(this, (View) dlg_slideup_layout.getParent());

        // With clipping off and 20dp of top padding, the first row starts 20dp down, and rows
        // still draw into that padding while scrolling.
        dlg_slideup_vm_term_content_rv.setClipToPadding(false);
        dlg_slideup_vm_term_content_rv.setPadding(0, ViewUtils.dpToPx(20), 0, 0);

        adapter = new ListAdapter();
        dlg_slideup_vm_term_content_rv.setAdapter(adapter);

        dlg_slideup_vm_term_submit_btn.setOnClickListener(this);

        // Reads pocket_apply from the terms JSON and falls back to 0 when the key is missing. For
        // example, pocket_apply 3 puts 3 into the event_request_submit format.
        String txt = String.format(getString(R.string.event_request_submit), JsonUtils.getInt(getTermData(), "pocket_apply", 0));
        dlg_slideup_vm_term_submit_btn.setText(txt);

        initUi();
        setContentLines(content);

        return null;
    }

    /**
     * JSON text parsed by getTermData. It must be set before onCreateView, because the button
     * label reads it there.
     */
    String dataKey;
    private JsonObject getTermData()
    {
        if(termData == null)
        {
            // Parsing happens only on the first call. Any later change to dataKey is not seen once
            // termData is set.
            termData = JsonUtils.parseJsonObject(dataKey);
        }
        return termData;
    }

    private void initUi()
    {
    }

    @Override
    public void onClick(View v)
    {
        if (v == dlg_slideup_vm_term_submit_btn)
        {
            // An unticked box blocks submission: the toast is shown and the return leaves the
            // dialog open, with no callback.
            if(dlg_slideup_vm_term_chk.isChecked() == false)
            {
                DialogHelper.instance.showToastResource(CApp.getContext(), R.string.term_agree_empty_msg);
                return;
            }
            // The dialog is dismissed before the listener runs. Allowing state loss keeps the
            // dismiss from throwing if the fragment state was already saved.
            dismissAllowingStateLoss();
            if(closeListener != null) closeListener.onConfirm();
            return;
        }

        // Clicks on any view other than the submit button fall through to the base dialog's
        // handling.
        super.onClick(v);
    }
}
