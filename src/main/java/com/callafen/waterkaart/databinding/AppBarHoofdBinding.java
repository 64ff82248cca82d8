/*
 * Connects the views of the app_bar_hoofd layout to typed, non-null fields, so callers reach them
 * without doing their own id lookups. Callers either inflate the layout through one of the inflate
 * methods, which both end in bind, or hand an already inflated view tree straight to bind. bind
 * looks up every required id in a fixed order and wraps the view under hoofbeeld in a
 * ContentHoofdBinding. Only when all lookups succeed does it pass the results to the private
 * constructor. The first id that is not found stops the search and is reported in a
 * NullPointerException that names its resource.
 */
package com.callafen.waterkaart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.callafen.waterkaart.R;

/**
 * Holds one reference per looked-up view plus the root. Every field is final and set once in the
 * constructor, so a binding keeps pointing at the views of the tree it was built from.
 */
public final class AppBarHoofdBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to CoordinatorLayout; it is exposed only through getRoot and
     * is not one of the ids that bind looks up.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final Button buttonCallafen;

    @NonNull
    public final Button buttondrie;

    @NonNull
    public final Button buttoneen;

    @NonNull
    public final Button buttontien;

    @NonNull
    public final Button buttontwee;

    @NonNull
    public final Button buttonvier;

    @NonNull
    public final Button buttonvijf;

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final ScrollView eerstescrollview;

    @NonNull
    public final Button fotobutton;

    /**
     * Not a view but the nested binding built from the view found under R.id.hoofbeeld, so that
     * part of the tree is reached through ContentHoofdBinding rather than through a field of this
     * class.
     */
    @NonNull
    public final ContentHoofdBinding hoofbeeld;

    @NonNull
    public final Button kadbutton;

    @NonNull
    public final TextView kop;

    @NonNull
    public final TextView kop2;

    @NonNull
    public final TextView kop3;

    @NonNull
    public final TextView kop4;

    /**
     * lijn1, lijn2 and lijn3 are typed as plain View, so bind accepts any view class under these
     * ids, whereas the Button, TextView and other typed fields require that exact kind of view.
     */
    @NonNull
    public final View lijn1;

    @NonNull
    public final View lijn2;

    @NonNull
    public final View lijn3;

    @NonNull
    public final Button nachtbutton;

    @NonNull
    public final NavigationView navView;

    @NonNull
    public final RelativeLayout navViewTwee;

    @NonNull
    public final TextView tekstsnelheid;

    @NonNull
    public final ToggleButton togglebutton;

    @NonNull
    public final ToggleButton togglebuttonsnelheid;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final Button topobutton;

    @NonNull
    public final TextView txtdrie;

    @NonNull
    public final TextView txttwee;

    @NonNull
    public final TextView txtvier;

    @NonNull
    public final TextView txtvijf;

    @NonNull
    public final TextView txtzes;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null; the constructor just stores them.
     */
    private AppBarHoofdBinding(@NonNull CoordinatorLayout rootView,
            @NonNull Button buttonCallafen, @NonNull Button buttondrie, @NonNull Button buttoneen,
            @NonNull Button buttontien, @NonNull Button buttontwee, @NonNull Button buttonvier,
            @NonNull Button buttonvijf, @NonNull DrawerLayout drawerLayout,
            @NonNull ScrollView eerstescrollview, @NonNull Button fotobutton,
            @NonNull ContentHoofdBinding hoofbeeld, @NonNull Button kadbutton,
            @NonNull TextView kop, @NonNull TextView kop2, @NonNull TextView kop3,
            @NonNull TextView kop4, @NonNull View lijn1, @NonNull View lijn2, @NonNull View lijn3,
            @NonNull Button nachtbutton, @NonNull NavigationView navView,
            @NonNull RelativeLayout navViewTwee, @NonNull TextView tekstsnelheid,
            @NonNull ToggleButton togglebutton, @NonNull ToggleButton togglebuttonsnelheid,
            @NonNull Toolbar toolbar, @NonNull Button topobutton, @NonNull TextView txtdrie,
            @NonNull TextView txttwee, @NonNull TextView txtvier, @NonNull TextView txtvijf,
            @NonNull TextView txtzes) {
        this.rootView = rootView;
        this.buttonCallafen = buttonCallafen;
        this.buttondrie = buttondrie;
        this.buttoneen = buttoneen;
        this.buttontien = buttontien;
        this.buttontwee = buttontwee;
        this.buttonvier = buttonvier;
        this.buttonvijf = buttonvijf;
        this.drawerLayout = drawerLayout;
        this.eerstescrollview = eerstescrollview;
        this.fotobutton = fotobutton;
        this.hoofbeeld = hoofbeeld;
        this.kadbutton = kadbutton;
        this.kop = kop;
        this.kop2 = kop2;
        this.kop3 = kop3;
        this.kop4 = kop4;
        this.lijn1 = lijn1;
        this.lijn2 = lijn2;
        this.lijn3 = lijn3;
        this.nachtbutton = nachtbutton;
        this.navView = navView;
        this.navViewTwee = navViewTwee;
        this.tekstsnelheid = tekstsnelheid;
        this.togglebutton = togglebutton;
        this.togglebuttonsnelheid = togglebuttonsnelheid;
        this.toolbar = toolbar;
        this.topobutton = topobutton;
        this.txtdrie = txtdrie;
        this.txttwee = txttwee;
        this.txtvier = txtvier;
        this.txtvijf = txtvijf;
        this.txtzes = txtzes;
    }

    /**
     * Returns the cast view that was given to bind, which for inflate is the top view of
     * app_bar_hoofd, not drawerLayout or any other field.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for the three-argument inflate with no parent and no attaching; without a parent
     * the inflater has nothing to build layout params for the root from, so the caller must place
     * the returned root itself.
     */
    @NonNull
    public static AppBarHoofdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AppBarHoofdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false but still passes parent, so the root gets
        // layout params suited to that parent while the actual adding stays under this method's
        // control.
        View root = inflater.inflate(R.layout.app_bar_hoofd, parent, false);
        // Precondition: attachToParent true needs a non-null parent, since addView is then called
        // on it; with false, parent may be null.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach, so a missing id fails with the root already added to
        // parent.
        return bind(root);
    }

    /**
     * Precondition: rootView must be a CoordinatorLayout holding all the ids below, but the cast
     * happens only after every lookup succeeds. Each lookup assigns a generic result to a typed
     * local, so a view of the wrong class under a known id fails with ClassCastException instead
     * of the missing-view message.
     */
    @NonNull
    public static AppBarHoofdBinding bind(@NonNull View rootView) {
        // Any missing required view breaks out to the error below with its id.
        int id;
        // id is reassigned before every lookup, so after a break it still holds the id that
        // failed. The code after this block runs only through such a break, because the block
        // otherwise ends in return. For example, if kop and everything before it are found but
        // kop2 is not, id is R.id.kop2 at the break and the message names kop2's resource.
        missingId: {
            id = R.id.button_callafen;
            // findChildViewById searches beneath rootView, and a null result, not an exception, is
            // what signals an absent view here.
            Button buttonCallafen = ViewBindings.findChildViewById(rootView, id);
            if (buttonCallafen == null) {
                break missingId;
            }

            id = R.id.buttondrie;
            Button buttondrie = ViewBindings.findChildViewById(rootView, id);
            if (buttondrie == null) {
                break missingId;
            }

            id = R.id.buttoneen;
            Button buttoneen = ViewBindings.findChildViewById(rootView, id);
            if (buttoneen == null) {
                break missingId;
            }

            id = R.id.buttontien;
            Button buttontien = ViewBindings.findChildViewById(rootView, id);
            if (buttontien == null) {
                break missingId;
            }

            id = R.id.buttontwee;
            Button buttontwee = ViewBindings.findChildViewById(rootView, id);
            if (buttontwee == null) {
                break missingId;
            }

            id = R.id.buttonvier;
            Button buttonvier = ViewBindings.findChildViewById(rootView, id);
            if (buttonvier == null) {
                break missingId;
            }

            id = R.id.buttonvijf;
            Button buttonvijf = ViewBindings.findChildViewById(rootView, id);
            if (buttonvijf == null) {
                break missingId;
            }

            id = R.id.drawer_layout;
            DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
            if (drawerLayout == null) {
                break missingId;
            }

            id = R.id.eerstescrollview;
            ScrollView eerstescrollview = ViewBindings.findChildViewById(rootView, id);
            if (eerstescrollview == null) {
                break missingId;
            }

            id = R.id.fotobutton;
            Button fotobutton = ViewBindings.findChildViewById(rootView, id);
            if (fotobutton == null) {
                break missingId;
            }

            id = R.id.hoofbeeld;
            // Read as a plain View, since only its presence is checked here before it is handed on
            // to ContentHoofdBinding.
            View hoofbeeld = ViewBindings.findChildViewById(rootView, id);
            if (hoofbeeld == null) {
                break missingId;
            }
            // Runs before the lookups that follow, so anything ContentHoofdBinding.bind throws
            // leaves this method ahead of the checks for kadbutton and every id after it.
            ContentHoofdBinding binding_hoofbeeld = ContentHoofdBinding.bind(hoofbeeld);

            id = R.id.kadbutton;
            Button kadbutton = ViewBindings.findChildViewById(rootView, id);
            if (kadbutton == null) {
                break missingId;
            }

            id = R.id.kop;
            TextView kop = ViewBindings.findChildViewById(rootView, id);
            if (kop == null) {
                break missingId;
            }

            id = R.id.kop2;
            TextView kop2 = ViewBindings.findChildViewById(rootView, id);
            if (kop2 == null) {
                break missingId;
            }

            id = R.id.kop3;
            TextView kop3 = ViewBindings.findChildViewById(rootView, id);
            if (kop3 == null) {
                break missingId;
            }

            id = R.id.kop4;
            TextView kop4 = ViewBindings.findChildViewById(rootView, id);
            if (kop4 == null) {
                break missingId;
            }

            id = R.id.lijn1;
            View lijn1 = ViewBindings.findChildViewById(rootView, id);
            if (lijn1 == null) {
                break missingId;
            }

            id = R.id.lijn2;
            View lijn2 = ViewBindings.findChildViewById(rootView, id);
            if (lijn2 == null) {
                break missingId;
            }

            id = R.id.lijn3;
            View lijn3 = ViewBindings.findChildViewById(rootView, id);
            if (lijn3 == null) {
                break missingId;
            }

            id = R.id.nachtbutton;
            Button nachtbutton = ViewBindings.findChildViewById(rootView, id);
            if (nachtbutton == null) {
                break missingId;
            }

            id = R.id.nav_view;
            NavigationView navView = ViewBindings.findChildViewById(rootView, id);
            if (navView == null) {
                break missingId;
            }

            id = R.id.nav_view_twee;
            RelativeLayout navViewTwee = ViewBindings.findChildViewById(rootView, id);
            if (navViewTwee == null) {
                break missingId;
            }

            id = R.id.tekstsnelheid;
            TextView tekstsnelheid = ViewBindings.findChildViewById(rootView, id);
            if (tekstsnelheid == null) {
                break missingId;
            }


            id = R.id.togglebutton;
            ToggleButton togglebutton = ViewBindings.findChildViewById(rootView, id);
            if (togglebutton == null) {
                break missingId;
            }

            id = R.id.togglebuttonsnelheid;
            ToggleButton togglebuttonsnelheid = ViewBindings.findChildViewById(rootView, id);
            if (togglebuttonsnelheid == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.topobutton;
            Button topobutton = ViewBindings.findChildViewById(rootView, id);
            if (topobutton == null) {
                break missingId;
            }

            id = R.id.txtdrie;
            TextView txtdrie = ViewBindings.findChildViewById(rootView, id);
            if (txtdrie == null) {
                break missingId;
            }

            id = R.id.txttwee;
            TextView txttwee = ViewBindings.findChildViewById(rootView, id);
            if (txttwee == null) {
                break missingId;
            }

            id = R.id.txtvier;
            TextView txtvier = ViewBindings.findChildViewById(rootView, id);
            if (txtvier == null) {
                break missingId;
            }

            id = R.id.txtvijf;
            TextView txtvijf = ViewBindings.findChildViewById(rootView, id);
            if (txtvijf == null) {
                break missingId;
            }

            id = R.id.txtzes;
            TextView txtzes = ViewBindings.findChildViewById(rootView, id);
            if (txtzes == null) {
                break missingId;
            }

            // Every one of the 32 looked-up views is non-null here. The arguments must follow the
            // constructor's parameter order, since many share a type and a swapped pair would
            // still compile. The cast of rootView also happens only here, after all lookups have
            // passed.
            return new AppBarHoofdBinding((CoordinatorLayout) rootView, buttonCallafen, buttondrie,
                    buttoneen, buttontien, buttontwee, buttonvier, buttonvijf, drawerLayout,
                    eerstescrollview, fotobutton, binding_hoofbeeld, kadbutton, kop, kop2, kop3,
                    kop4, lijn1, lijn2, lijn3, nachtbutton, navView, navViewTwee, tekstsnelheid,
                    togglebutton, togglebuttonsnelheid, toolbar, topobutton, txtdrie, txttwee,
                    txtvier, txtvijf, txtzes);
        }
        // The full resource name reads like "com.callafen.waterkaart:id/kop3", which gives the
        // package and the id entry.
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName on the line above resolves id through rootView's resources, so the
        // message names the first absent view in lookup order rather than giving a bare number.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
