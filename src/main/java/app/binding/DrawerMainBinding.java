/*
 * Binds a layout whose root is a DrawerLayout containing an ActMainDrawerView, a FrameLayout and a
 * BottomNavigationView. inflate creates the tree and bind resolves the three children in order. If
 * any child is absent, bind throws a NullPointerException naming the first one missing. getRoot
 * returns the DrawerLayout to be used as the screen's content view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.bratalia.pocketdols.main.ActMainDrawerView;
import androidx.viewbinding.ViewBindings;

public final class DrawerMainBinding {
  private final DrawerLayout rootView;

  public final ActMainDrawerView drawerView;

  public final FrameLayout mainView;

  public final BottomNavigationView bottomNav;

  private DrawerMainBinding(DrawerLayout rootView,
      ActMainDrawerView drawerView, FrameLayout mainView,
      BottomNavigationView bottomNav) {
    this.rootView = rootView;
    this.drawerView = drawerView;
    this.mainView = mainView;
    this.bottomNav = bottomNav;
  }

  public DrawerLayout getRoot() {
    return rootView;
  }

  public static DrawerMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DrawerMainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below so that the inflater returns the DrawerLayout root.
    // Setting attachToParent true requires a non-null parent.
    View root = inflater.inflate(2131624006, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DrawerMainBinding bind(View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the exception
    int id;
    // The drawer view is checked first. If both it and a later child are absent, the drawer's ID
    // is the one named in the exception.
    missingId: {
      id = 2131428145;
      ActMainDrawerView drawerView = (ActMainDrawerView) ViewBindings.findChildViewById(rootView, id);
      if (drawerView == null) {
        break missingId;
      }

      id = 2131428595;
      FrameLayout mainView = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainView == null) {
        break missingId;
      }

      id = 2131428596;
      BottomNavigationView bottomNav = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      // A root that is not a DrawerLayout throws ClassCastException here, only after all three
      // children were found.
      return new DrawerMainBinding((DrawerLayout) rootView, drawerView, mainView, bottomNav);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
