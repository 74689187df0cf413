/*
 * Binds the tasbih counter screen's views to fields on TasbiCounterActivity by looking up each one
 * by id in the given root view and assigning it as its expected widget type.
 */
package com.jallalor.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalor.R;

public class TasbiCounterActivity_ViewBinding implements Unbinder {


  /**
   * Every lookup is required: ButterKnife's helper throws if an id is missing or the view has
   * another type, and the quoted field text goes into that error message, so the layout must keep
   * all twelve ids.
   */
  public TasbiCounterActivity_ViewBinding(TasbiCounterActivity activity, View source) {
    activity.tasbimage = Utils.findRequiredViewAsType(source, R.id.tasbimage, "field 'tasbimage'", ImageView.class);
    activity.btnpress = Utils.findRequiredViewAsType(source, R.id.btnpress, "field 'btnpress'", Button.class);
    activity.btnplay = Utils.findRequiredViewAsType(source, R.id.btnplay, "field 'btnplay'", ImageView.class);
    activity.btnreset = Utils.findRequiredViewAsType(source, R.id.btnreset, "field 'btnreset'", ImageView.class);
    activity.tasbicount = Utils.findRequiredViewAsType(source, R.id.tasbicount, "field 'tasbicount'", TextView.class);
    activity.tasbiremaincount = Utils.findRequiredViewAsType(source, R.id.tasbiremaincount, "field 'tasbiremaincount'", TextView.class);
    activity.defaultcount = Utils.findRequiredViewAsType(source, R.id.defaultcount, "field 'defaultcount'", EditText.class);
    // Some id names differ from the field names, such as progressBar1 for progressBar, contect_us
    // for contact and header_text for hyperlink; the match is by id only.
    activity.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar'", ProgressBar.class);
    activity.spinnertasbee = Utils.findRequiredViewAsType(source, R.id.spinnertasbee, "field 'spinnertasbee'", Spinner.class);
    activity.btn_submit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btn_submit'", ImageView.class);
    activity.contact = Utils.findRequiredViewAsType(source, R.id.contect_us, "field 'contact'", ImageButton.class);
    activity.hyperlink = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'hyperlink'", TextView.class);
  }

  @Override
  public void unbind() {
    // The bound views are left on the activity.
  }

}
