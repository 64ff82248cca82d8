/*
 * Binds the custom_infowindow layout. inflate builds it from R.layout.custom_infowindow, and bind
 * finds its two TextViews and two Buttons by ID. bind passes them, with the LinearLayout root, to
 * the private constructor. If any of the four is absent, bind throws, naming the first one missing
 * in the order description, title, ok, verwijder_route.
 */
package com.callafen.waterkaart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callafen.waterkaart.R;

public final class CustomInfowindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bubbleDescription;

  @NonNull
  public final TextView bubbleTitle;

  @NonNull
  public final Button ok;

  @NonNull
  public final Button verwijderRoute;

  /**
   * Only bind calls this, and only after each reference has passed its null check.
   */
  private CustomInfowindowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bubbleDescription, @NonNull TextView bubbleTitle, @NonNull Button ok,
      @NonNull Button verwijderRoute) {
    this.rootView = rootView;
    this.bubbleDescription = bubbleDescription;
    this.bubbleTitle = bubbleTitle;
    this.ok = ok;
    this.verwijderRoute = verwijderRoute;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomInfowindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomInfowindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always left to the branch below, so bind gets the layout root. A true flag with
    // a null parent throws at addView.
    View root = inflater.inflate(R.layout.custom_infowindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomInfowindowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Underscored IDs become camel-case fields: bubble_description maps to bubbleDescription,
      // and verwijder_route maps to verwijderRoute.
      id = R.id.bubble_description;
      TextView bubbleDescription = ViewBindings.findChildViewById(rootView, id);
      if (bubbleDescription == null) {
        break missingId;
      }

      id = R.id.bubble_title;
      TextView bubbleTitle = ViewBindings.findChildViewById(rootView, id);
      if (bubbleTitle == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.verwijder_route;
      Button verwijderRoute = ViewBindings.findChildViewById(rootView, id);
      if (verwijderRoute == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a LinearLayout throws
      // ClassCastException here.
      return new CustomInfowindowBinding((LinearLayout) rootView, bubbleDescription, bubbleTitle,
          ok, verwijderRoute);
    }
    // Reached only through a break, with id holding the first ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
