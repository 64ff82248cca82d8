/*
 * Wraps the view tree inflated from R.layout.dialog_info and exposes each required child view as a
 * final, non-null field, so callers reach widgets without their own findViewById calls. Both
 * inflate methods turn the layout into a view tree and hand it to bind. bind looks up every child
 * id in a fixed order and stops at the first one that is absent; only when all are present does it
 * call the private constructor. The constructor just stores the references, so a binding never
 * changes which views it points to. getRoot returns the same RelativeLayout that bind received,
 * which is also the object held in hoofdlayout.
 */
package com.callafen.waterkaart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callafen.waterkaart.R;

/**
 * Implements the ViewBinding contract, whose only method is getRoot; every other member is a view
 * reference or a factory. The constructor is private and bind is its only caller, so an instance
 * exists only after every lookup in bind returned non-null and the root cast succeeded.
 */
public final class DialogInfoBinding implements ViewBinding {
  /**
   * Root of the tree exactly as passed to bind, typed as RelativeLayout because bind casts it to
   * that class. The public hoofdlayout field refers to this same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like every public field here, this is set once in the constructor and is non-null. The field
   * only points at the widget, so its checked state lives in the view and can change without this
   * binding being involved.
   */
  @NonNull
  public final ToggleButton Routedikteschakelaar;

  @NonNull
  public final ImageView androidAutoPlaatje;

  @NonNull
  public final ImageView bodembalk;

  /**
   * Typed as plain View, so bind accepts whatever widget carries R.id.border, and no cast to a
   * narrower class can fail for it.
   */
  @NonNull
  public final View border;

  @NonNull
  public final RelativeLayout breedtebepaler;

  @NonNull
  public final Button buttonAbonnementChecken;

  @NonNull
  public final Button buttonAccountTonen;

  @NonNull
  public final Button buttonMail;

  @NonNull
  public final Button buttonNaisMeerInfo;

  @NonNull
  public final Button buttonOk;

  @NonNull
  public final Button buttonOpwaarderen;

  @NonNull
  public final Button buttonVgv;

  @NonNull
  public final Button buttonZeeweer;

  @NonNull
  public final RelativeLayout buttonbarLogin;

  @NonNull
  public final ImageView codeheader;

  @NonNull
  public final ToggleButton cogmonitorschakelaar;

  @NonNull
  public final ScrollView eerstescrollview;

  @NonNull
  public final TextView header;

  @NonNull
  public final RelativeLayout hoofdcontainer;

  /**
   * Not looked up by id like the other fields. bind fills it with the root view itself, so it is
   * the same object that getRoot returns and that rootView holds.
   */
  @NonNull
  public final RelativeLayout hoofdlayout;

  @NonNull
  public final TextView info11;

  @NonNull
  public final TextView info12;

  @NonNull
  public final TextView info8;

  @NonNull
  public final TextView info9;

  @NonNull
  public final TextView inleidingTwee;

  @NonNull
  public final TextView intro2;

  @NonNull
  public final TextView intro3;

  @NonNull
  public final TextView intro4;

  @NonNull
  public final TextView intro5;

  @NonNull
  public final TextView intro6;

  @NonNull
  public final ToggleButton koerslijnschakelaar;

  @NonNull
  public final TextView kop11;

  @NonNull
  public final TextView kop112;

  @NonNull
  public final TextView kop12;

  @NonNull
  public final TextView kop15;

  @NonNull
  public final TextView kop155;

  @NonNull
  public final TextView kop22;

  @NonNull
  public final TextView kop33;

  @NonNull
  public final TextView kop44;

  @NonNull
  public final TextView kop45;

  @NonNull
  public final TextView kop55;

  @NonNull
  public final TextView kop550;

  @NonNull
  public final TextView kopAndroidAuto;

  @NonNull
  public final TextView kopKoerslijn;

  @NonNull
  public final TextView kopMonitor;

  @NonNull
  public final TextView kopPlusje;

  @NonNull
  public final TextView kopRoutedikte;

  @NonNull
  public final TextView kopcogmonitor;

  @NonNull
  public final TextView kopnais;

  @NonNull
  public final TextView kopnautin;

  @NonNull
  public final TextView koppijlschakelaar;

  @NonNull
  public final TextView kopschaalkiezen;

  @NonNull
  public final TextView kopschaalkiezentekst;

  @NonNull
  public final TextView koptaalkiezer;

  @NonNull
  public final TextView kopvgv;

  @NonNull
  public final ImageView materialMenuIntroductie;

  @NonNull
  public final ImageView monitorscreen;

  @NonNull
  public final TextView monitortekst;

  @NonNull
  public final TextView monitortekstTwee;

  @NonNull
  public final ImageView naismonitorscreen;

  @NonNull
  public final ToggleButton naisschakelaar;

  /**
   * Layout containers such as this one are bound for the container alone. The buttons listed after
   * it have their own fields and are searched from the root, not from inside this layout.
   */
  @NonNull
  public final LinearLayout pijlkleurkiezer;

  @NonNull
  public final Button pijlschakelaar1;

  @NonNull
  public final Button pijlschakelaar2;

  @NonNull
  public final Button pijlschakelaar3;

  @NonNull
  public final Button pijlschakelaar4;

  @NonNull
  public final TextView pijlschakelaartekst;

  @NonNull
  public final ToggleButton plusjeschakelaar;

  @NonNull
  public final LinearLayout rel1;

  @NonNull
  public final Button schaalkiezenSchakelaar1;

  @NonNull
  public final Button schaalkiezenSchakelaar2;

  @NonNull
  public final Button schaalkiezenSchakelaar3;

  @NonNull
  public final LinearLayout schaalkiezer;

  @NonNull
  public final LinearLayout schaalkiezerSuperLayout;

  @NonNull
  public final ImageView screenshotSchaal;

  @NonNull
  public final LinearLayout screenshotsContainer;

  @NonNull
  public final ToggleButton snelhschakelaar;

  @NonNull
  public final Button taalkiezerDe;

  @NonNull
  public final Button taalkiezerEn;

  @NonNull
  public final LinearLayout taalkiezerLayout;

  @NonNull
  public final Button taalkiezerNl;

  @NonNull
  public final TextView taalkiezertekst;

  @NonNull
  public final TextView tekst11;

  @NonNull
  public final TextView tekst1112;

  @NonNull
  public final TextView tekst15;

  @NonNull
  public final TextView tekst155;

  @NonNull
  public final TextView tekst1556;

  @NonNull
  public final TextView tekst1557;

  @NonNull
  public final TextView tekst33;

  @NonNull
  public final TextView tekst44;

  @NonNull
  public final TextView tekst55;

  @NonNull
  public final TextView tekst550;

  @NonNull
  public final TextView tekstAndroidAutoEen;

  @NonNull
  public final TextView tekstAndroidAutoTwee;

  @NonNull
  public final TextView tekstKoerslijn;

  @NonNull
  public final TextView tekstRoutedikte;

  @NonNull
  public final TextView tekstRoutedikteschakelaar;

  @NonNull
  public final TextView tekstcogmonitor;

  @NonNull
  public final TextView tekstcogmonitorschakelaar;

  @NonNull
  public final TextView tekstkoerslijnschakelaar;

  @NonNull
  public final RelativeLayout tekstlayout;

  @NonNull
  public final TextView tekstnais;

  @NonNull
  public final TextView tekstnaisTwee;

  @NonNull
  public final TextView tekstnaisVoortzetting;

  @NonNull
  public final TextView tekstnaisschakelaar;

  @NonNull
  public final TextView tekstnautin;

  @NonNull
  public final TextView tekstplusje;

  @NonNull
  public final TextView tekstplusjeschakelaar;

  @NonNull
  public final TextView tekstvgv;

  @NonNull
  public final TextView text0;

  @NonNull
  public final TextView text112;

  @NonNull
  public final TextView text12;

  @NonNull
  public final TextView text2;

  @NonNull
  public final Button windb1;

  @NonNull
  public final Button windb2;

  @NonNull
  public final Button windb3;

  @NonNull
  public final Button windb4;

  @NonNull
  public final LinearLayout windkiezer;

  /**
   * Only stores its arguments; it makes no lookups and no checks of its own, so the non-null
   * promise on every field rests on bind having rejected each null first. bind's return statement
   * passes the arguments by position in this exact order. Adding or removing a view therefore
   * means changing the field, this parameter list, the assignments and that call together, keeping
   * the same order in each.
   */
  private DialogInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull ToggleButton Routedikteschakelaar, @NonNull ImageView androidAutoPlaatje,
      @NonNull ImageView bodembalk, @NonNull View border, @NonNull RelativeLayout breedtebepaler,
      @NonNull Button buttonAbonnementChecken, @NonNull Button buttonAccountTonen,
      @NonNull Button buttonMail, @NonNull Button buttonNaisMeerInfo, @NonNull Button buttonOk,
      @NonNull Button buttonOpwaarderen, @NonNull Button buttonVgv, @NonNull Button buttonZeeweer,
      @NonNull RelativeLayout buttonbarLogin, @NonNull ImageView codeheader,
      @NonNull ToggleButton cogmonitorschakelaar, @NonNull ScrollView eerstescrollview,
      @NonNull TextView header, @NonNull RelativeLayout hoofdcontainer,
      @NonNull RelativeLayout hoofdlayout, @NonNull TextView info11, @NonNull TextView info12,
      @NonNull TextView info8, @NonNull TextView info9, @NonNull TextView inleidingTwee,
      @NonNull TextView intro2, @NonNull TextView intro3, @NonNull TextView intro4,
      @NonNull TextView intro5, @NonNull TextView intro6, @NonNull ToggleButton koerslijnschakelaar,
      @NonNull TextView kop11, @NonNull TextView kop112, @NonNull TextView kop12,
      @NonNull TextView kop15, @NonNull TextView kop155, @NonNull TextView kop22,
      @NonNull TextView kop33, @NonNull TextView kop44, @NonNull TextView kop45,
      @NonNull TextView kop55, @NonNull TextView kop550, @NonNull TextView kopAndroidAuto,
      @NonNull TextView kopKoerslijn, @NonNull TextView kopMonitor, @NonNull TextView kopPlusje,
      @NonNull TextView kopRoutedikte, @NonNull TextView kopcogmonitor, @NonNull TextView kopnais,
      @NonNull TextView kopnautin, @NonNull TextView koppijlschakelaar,
      @NonNull TextView kopschaalkiezen, @NonNull TextView kopschaalkiezentekst,
      @NonNull TextView koptaalkiezer, @NonNull TextView kopvgv,
      @NonNull ImageView materialMenuIntroductie, @NonNull ImageView monitorscreen,
      @NonNull TextView monitortekst, @NonNull TextView monitortekstTwee,
      @NonNull ImageView naismonitorscreen, @NonNull ToggleButton naisschakelaar,
      @NonNull LinearLayout pijlkleurkiezer, @NonNull Button pijlschakelaar1,
      @NonNull Button pijlschakelaar2, @NonNull Button pijlschakelaar3,
      @NonNull Button pijlschakelaar4, @NonNull TextView pijlschakelaartekst,
      @NonNull ToggleButton plusjeschakelaar, @NonNull LinearLayout rel1,
      @NonNull Button schaalkiezenSchakelaar1, @NonNull Button schaalkiezenSchakelaar2,
      @NonNull Button schaalkiezenSchakelaar3, @NonNull LinearLayout schaalkiezer,
      @NonNull LinearLayout schaalkiezerSuperLayout, @NonNull ImageView screenshotSchaal,
      @NonNull LinearLayout screenshotsContainer, @NonNull ToggleButton snelhschakelaar,
      @NonNull Button taalkiezerDe, @NonNull Button taalkiezerEn,
      @NonNull LinearLayout taalkiezerLayout, @NonNull Button taalkiezerNl,
      @NonNull TextView taalkiezertekst, @NonNull TextView tekst11, @NonNull TextView tekst1112,
      @NonNull TextView tekst15, @NonNull TextView tekst155, @NonNull TextView tekst1556,
      @NonNull TextView tekst1557, @NonNull TextView tekst33, @NonNull TextView tekst44,
      @NonNull TextView tekst55, @NonNull TextView tekst550, @NonNull TextView tekstAndroidAutoEen,
      @NonNull TextView tekstAndroidAutoTwee, @NonNull TextView tekstKoerslijn,
      @NonNull TextView tekstRoutedikte, @NonNull TextView tekstRoutedikteschakelaar,
      @NonNull TextView tekstcogmonitor, @NonNull TextView tekstcogmonitorschakelaar,
      @NonNull TextView tekstkoerslijnschakelaar, @NonNull RelativeLayout tekstlayout,
      @NonNull TextView tekstnais, @NonNull TextView tekstnaisTwee,
      @NonNull TextView tekstnaisVoortzetting, @NonNull TextView tekstnaisschakelaar,
      @NonNull TextView tekstnautin, @NonNull TextView tekstplusje,
      @NonNull TextView tekstplusjeschakelaar, @NonNull TextView tekstvgv, @NonNull TextView text0,
      @NonNull TextView text112, @NonNull TextView text12, @NonNull TextView text2,
      @NonNull Button windb1, @NonNull Button windb2, @NonNull Button windb3, @NonNull Button windb4,
      @NonNull LinearLayout windkiezer) {
    // Each assignment copies a reference. The views themselves stay in the tree they were inflated
    // into; this object holds no copies of them and owns nothing but the references.
    this.rootView = rootView;
    this.Routedikteschakelaar = Routedikteschakelaar;
    this.androidAutoPlaatje = androidAutoPlaatje;
    this.bodembalk = bodembalk;
    this.border = border;
    this.breedtebepaler = breedtebepaler;
    this.buttonAbonnementChecken = buttonAbonnementChecken;
    this.buttonAccountTonen = buttonAccountTonen;
    this.buttonMail = buttonMail;
    this.buttonNaisMeerInfo = buttonNaisMeerInfo;
    this.buttonOk = buttonOk;
    this.buttonOpwaarderen = buttonOpwaarderen;
    this.buttonVgv = buttonVgv;
    this.buttonZeeweer = buttonZeeweer;
    this.buttonbarLogin = buttonbarLogin;
    this.codeheader = codeheader;
    this.cogmonitorschakelaar = cogmonitorschakelaar;
    this.eerstescrollview = eerstescrollview;
    this.header = header;
    this.hoofdcontainer = hoofdcontainer;
    this.hoofdlayout = hoofdlayout;
    this.info11 = info11;
    this.info12 = info12;
    this.info8 = info8;
    this.info9 = info9;
    this.inleidingTwee = inleidingTwee;
    this.intro2 = intro2;
    this.intro3 = intro3;
    this.intro4 = intro4;
    this.intro5 = intro5;
    this.intro6 = intro6;
    this.koerslijnschakelaar = koerslijnschakelaar;
    this.kop11 = kop11;
    this.kop112 = kop112;
    this.kop12 = kop12;
    this.kop15 = kop15;
    this.kop155 = kop155;
    this.kop22 = kop22;
    this.kop33 = kop33;
    this.kop44 = kop44;
    this.kop45 = kop45;
    this.kop55 = kop55;
    this.kop550 = kop550;
    this.kopAndroidAuto = kopAndroidAuto;
    this.kopKoerslijn = kopKoerslijn;
    this.kopMonitor = kopMonitor;
    this.kopPlusje = kopPlusje;
    this.kopRoutedikte = kopRoutedikte;
    this.kopcogmonitor = kopcogmonitor;
    this.kopnais = kopnais;
    this.kopnautin = kopnautin;
    this.koppijlschakelaar = koppijlschakelaar;
    this.kopschaalkiezen = kopschaalkiezen;
    this.kopschaalkiezentekst = kopschaalkiezentekst;
    this.koptaalkiezer = koptaalkiezer;
    this.kopvgv = kopvgv;
    this.materialMenuIntroductie = materialMenuIntroductie;
    this.monitorscreen = monitorscreen;
    this.monitortekst = monitortekst;
    this.monitortekstTwee = monitortekstTwee;
    this.naismonitorscreen = naismonitorscreen;
    this.naisschakelaar = naisschakelaar;
    this.pijlkleurkiezer = pijlkleurkiezer;
    this.pijlschakelaar1 = pijlschakelaar1;
    this.pijlschakelaar2 = pijlschakelaar2;
    this.pijlschakelaar3 = pijlschakelaar3;
    this.pijlschakelaar4 = pijlschakelaar4;
    this.pijlschakelaartekst = pijlschakelaartekst;
    this.plusjeschakelaar = plusjeschakelaar;
    this.rel1 = rel1;
    this.schaalkiezenSchakelaar1 = schaalkiezenSchakelaar1;
    this.schaalkiezenSchakelaar2 = schaalkiezenSchakelaar2;
    this.schaalkiezenSchakelaar3 = schaalkiezenSchakelaar3;
    this.schaalkiezer = schaalkiezer;
    this.schaalkiezerSuperLayout = schaalkiezerSuperLayout;
    this.screenshotSchaal = screenshotSchaal;
    this.screenshotsContainer = screenshotsContainer;
    this.snelhschakelaar = snelhschakelaar;
    this.taalkiezerDe = taalkiezerDe;
    this.taalkiezerEn = taalkiezerEn;
    this.taalkiezerLayout = taalkiezerLayout;
    this.taalkiezerNl = taalkiezerNl;
    this.taalkiezertekst = taalkiezertekst;
    this.tekst11 = tekst11;
    this.tekst1112 = tekst1112;
    this.tekst15 = tekst15;
    this.tekst155 = tekst155;
    this.tekst1556 = tekst1556;
    this.tekst1557 = tekst1557;
    this.tekst33 = tekst33;
    this.tekst44 = tekst44;
    this.tekst55 = tekst55;
    this.tekst550 = tekst550;
    this.tekstAndroidAutoEen = tekstAndroidAutoEen;
    this.tekstAndroidAutoTwee = tekstAndroidAutoTwee;
    this.tekstKoerslijn = tekstKoerslijn;
    this.tekstRoutedikte = tekstRoutedikte;
    this.tekstRoutedikteschakelaar = tekstRoutedikteschakelaar;
    this.tekstcogmonitor = tekstcogmonitor;
    this.tekstcogmonitorschakelaar = tekstcogmonitorschakelaar;
    this.tekstkoerslijnschakelaar = tekstkoerslijnschakelaar;
    this.tekstlayout = tekstlayout;
    this.tekstnais = tekstnais;
    this.tekstnaisTwee = tekstnaisTwee;
    this.tekstnaisVoortzetting = tekstnaisVoortzetting;
    this.tekstnaisschakelaar = tekstnaisschakelaar;
    this.tekstnautin = tekstnautin;
    this.tekstplusje = tekstplusje;
    this.tekstplusjeschakelaar = tekstplusjeschakelaar;
    this.tekstvgv = tekstvgv;
    this.text0 = text0;
    this.text112 = text112;
    this.text12 = text12;
    this.text2 = text2;
    this.windb1 = windb1;
    this.windb2 = windb2;
    this.windb3 = windb3;
    this.windb4 = windb4;
    this.windkiezer = windkiezer;
  }

  /**
   * Narrows the ViewBinding return type from View to RelativeLayout, so callers get the root
   * without a cast. It returns the stored reference, so repeated calls give the same object,
   * identical to hoofdlayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut that inflates without a parent. With a null parent, LayoutInflater has no container
   * from which to build LayoutParams for the root, so layout_ attributes on the root element are
   * not applied until the view is later added to a container. attachToParent is false here, so the
   * attach branch in the three-argument method is never taken on this path.
   */
  @NonNull
  public static DialogInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates, optionally attaches, then binds. Passing a parent lets the inflater build
   * LayoutParams that match the parent's type even when the view is not attached. When
   * attachToParent is true, parent has to be non-null, because addView is called on it directly
   * with no check.
   */
  @NonNull
  public static DialogInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false in every case, so inflate returns the layout's own root
    // rather than parent. bind needs exactly that: it casts its argument to RelativeLayout and
    // searches below it. Passing parent instead would make bind search the wrong tree.
    View root = inflater.inflate(R.layout.dialog_info, parent, false);
    // Attaching by hand after inflation keeps root pointing at the layout's own root. addView with
    // one argument reuses the LayoutParams already set on root during inflation and falls back to
    // the parent's defaults only when there are none.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach. The lookups search only below root, so attaching root to a
    // parent does not change which views are found.
    return bind(root);
  }

  /**
   * Binds a tree that already exists, whether from the inflate methods above or inflated
   * elsewhere. The argument must be a RelativeLayout and must contain every listed id somewhere
   * below it. A view that has the right id but a different class throws ClassCastException at its
   * typed assignment instead of taking the missing-view path.
   */
  @NonNull
  public static DialogInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in the fixed order written here and stop at the first null, so only one id is
    // reported even when several are absent. For example, if both bodembalk and windkiezer are
    // missing, only bodembalk is named, because its block comes first.
    missingId: {
      // id is set before each lookup, so after a break it still holds the id that was just
      // searched for. findChildViewById searches the views below rootView but never matches
      // rootView itself.
      id = R.id.Routedikteschakelaar;
      // The lookup is generic in its return type, so assigning the result to ToggleButton inserts
      // a cast at this point. A view of another class carrying this id throws ClassCastException
      // here and never reaches the null check below.
      ToggleButton Routedikteschakelaar = ViewBindings.findChildViewById(rootView, id);
      if (Routedikteschakelaar == null) {
        break missingId;
      }

      // Same pattern for an ImageView. A view with visibility set to gone or invisible still
      // matches by id, so finding it says nothing about whether it is shown.
      id = R.id.android_auto_plaatje;
      ImageView androidAutoPlaatje = ViewBindings.findChildViewById(rootView, id);
      if (androidAutoPlaatje == null) {
        break missingId;
      }

      id = R.id.bodembalk;
      ImageView bodembalk = ViewBindings.findChildViewById(rootView, id);
      if (bodembalk == null) {
        break missingId;
      }

      id = R.id.border;
      // Declared as View, so any widget with this id passes the lookup. Only a missing id makes
      // this step break.
      View border = ViewBindings.findChildViewById(rootView, id);
      if (border == null) {
        break missingId;
      }

      // RelativeLayout children are checked like any widget. A nested RelativeLayout found here is
      // a different object from the root, even though both share the same class.
      id = R.id.breedtebepaler;
      RelativeLayout breedtebepaler = ViewBindings.findChildViewById(rootView, id);
      if (breedtebepaler == null) {
        break missingId;
      }

      id = R.id.button_abonnement_checken;
      Button buttonAbonnementChecken = ViewBindings.findChildViewById(rootView, id);
      if (buttonAbonnementChecken == null) {
        break missingId;
      }

      id = R.id.button_account_tonen;
      Button buttonAccountTonen = ViewBindings.findChildViewById(rootView, id);
      if (buttonAccountTonen == null) {
        break missingId;
      }

      id = R.id.button_mail;
      Button buttonMail = ViewBindings.findChildViewById(rootView, id);
      if (buttonMail == null) {
        break missingId;
      }

      id = R.id.button_nais_meer_info;
      Button buttonNaisMeerInfo = ViewBindings.findChildViewById(rootView, id);
      if (buttonNaisMeerInfo == null) {
        break missingId;
      }

      id = R.id.button_ok;
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.button_opwaarderen;
      Button buttonOpwaarderen = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpwaarderen == null) {
        break missingId;
      }

      id = R.id.button_vgv;
      Button buttonVgv = ViewBindings.findChildViewById(rootView, id);
      if (buttonVgv == null) {
        break missingId;
      }

      id = R.id.button_zeeweer;
      Button buttonZeeweer = ViewBindings.findChildViewById(rootView, id);
      if (buttonZeeweer == null) {
        break missingId;
      }

      id = R.id.buttonbar_login;
      RelativeLayout buttonbarLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonbarLogin == null) {
        break missingId;
      }

      id = R.id.codeheader;
      ImageView codeheader = ViewBindings.findChildViewById(rootView, id);
      if (codeheader == null) {
        break missingId;
      }

      id = R.id.cogmonitorschakelaar;
      ToggleButton cogmonitorschakelaar = ViewBindings.findChildViewById(rootView, id);
      if (cogmonitorschakelaar == null) {
        break missingId;
      }

      // Same pattern for a ScrollView. Later lookups still search from rootView, so views placed
      // inside this ScrollView are found through the whole-tree search, not through this field.
      id = R.id.eerstescrollview;
      ScrollView eerstescrollview = ViewBindings.findChildViewById(rootView, id);
      if (eerstescrollview == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.hoofdcontainer;
      RelativeLayout hoofdcontainer = ViewBindings.findChildViewById(rootView, id);
      if (hoofdcontainer == null) {
        break missingId;
      }

      // The root is taken directly and not searched for by id, because the child lookup skips
      // rootView itself. The cast throws ClassCastException when the root is not a RelativeLayout.
      // Because the cast sits between lookups, a missing id earlier in the order is reported
      // first, and a missing id later in the order is never reached. For example, a FrameLayout
      // root with every id present fails here, right after the hoofdcontainer lookup succeeds.
      RelativeLayout hoofdlayout = (RelativeLayout) rootView;

      // From here on the lookup-and-check pattern repeats for each remaining id. hoofdlayout is
      // already set from the root, so a break past this point never concerns the root.
      id = R.id.info11;
      TextView info11 = ViewBindings.findChildViewById(rootView, id);
      if (info11 == null) {
        break missingId;
      }

      id = R.id.info12;
      TextView info12 = ViewBindings.findChildViewById(rootView, id);
      if (info12 == null) {
        break missingId;
      }

      id = R.id.info8;
      TextView info8 = ViewBindings.findChildViewById(rootView, id);
      if (info8 == null) {
        break missingId;
      }

      id = R.id.info9;
      TextView info9 = ViewBindings.findChildViewById(rootView, id);
      if (info9 == null) {
        break missingId;
      }

      id = R.id.inleiding_twee;
      TextView inleidingTwee = ViewBindings.findChildViewById(rootView, id);
      if (inleidingTwee == null) {
        break missingId;
      }

      id = R.id.intro2;
      TextView intro2 = ViewBindings.findChildViewById(rootView, id);
      if (intro2 == null) {
        break missingId;
      }

      id = R.id.intro3;
      TextView intro3 = ViewBindings.findChildViewById(rootView, id);
      if (intro3 == null) {
        break missingId;
      }

      id = R.id.intro4;
      TextView intro4 = ViewBindings.findChildViewById(rootView, id);
      if (intro4 == null) {
        break missingId;
      }

      id = R.id.intro5;
      TextView intro5 = ViewBindings.findChildViewById(rootView, id);
      if (intro5 == null) {
        break missingId;
      }

      id = R.id.intro6;
      TextView intro6 = ViewBindings.findChildViewById(rootView, id);
      if (intro6 == null) {
        break missingId;
      }

      id = R.id.koerslijnschakelaar;
      ToggleButton koerslijnschakelaar = ViewBindings.findChildViewById(rootView, id);
      if (koerslijnschakelaar == null) {
        break missingId;
      }

      // If the layout holds two views with the same id, findViewById returns the first one met in
      // its depth-first walk over rootView's children, and the other view stays unbound.
      id = R.id.kop11;
      TextView kop11 = ViewBindings.findChildViewById(rootView, id);
      if (kop11 == null) {
        break missingId;
      }

      id = R.id.kop112;
      TextView kop112 = ViewBindings.findChildViewById(rootView, id);
      if (kop112 == null) {
        break missingId;
      }

      id = R.id.kop12;
      TextView kop12 = ViewBindings.findChildViewById(rootView, id);
      if (kop12 == null) {
        break missingId;
      }

      id = R.id.kop15;
      TextView kop15 = ViewBindings.findChildViewById(rootView, id);
      if (kop15 == null) {
        break missingId;
      }

      id = R.id.kop155;
      TextView kop155 = ViewBindings.findChildViewById(rootView, id);
      if (kop155 == null) {
        break missingId;
      }

      id = R.id.kop22;
      TextView kop22 = ViewBindings.findChildViewById(rootView, id);
      if (kop22 == null) {
        break missingId;
      }

      id = R.id.kop33;
      TextView kop33 = ViewBindings.findChildViewById(rootView, id);
      if (kop33 == null) {
        break missingId;
      }

      id = R.id.kop44;
      TextView kop44 = ViewBindings.findChildViewById(rootView, id);
      if (kop44 == null) {
        break missingId;
      }

      id = R.id.kop45;
      TextView kop45 = ViewBindings.findChildViewById(rootView, id);
      if (kop45 == null) {
        break missingId;
      }

      id = R.id.kop55;
      TextView kop55 = ViewBindings.findChildViewById(rootView, id);
      if (kop55 == null) {
        break missingId;
      }

      id = R.id.kop550;
      TextView kop550 = ViewBindings.findChildViewById(rootView, id);
      if (kop550 == null) {
        break missingId;
      }

      id = R.id.kop_android_auto;
      TextView kopAndroidAuto = ViewBindings.findChildViewById(rootView, id);
      if (kopAndroidAuto == null) {
        break missingId;
      }

      id = R.id.kopKoerslijn;
      TextView kopKoerslijn = ViewBindings.findChildViewById(rootView, id);
      if (kopKoerslijn == null) {
        break missingId;
      }

      id = R.id.kopMonitor;
      TextView kopMonitor = ViewBindings.findChildViewById(rootView, id);
      if (kopMonitor == null) {
        break missingId;
      }

      id = R.id.kopPlusje;
      TextView kopPlusje = ViewBindings.findChildViewById(rootView, id);
      if (kopPlusje == null) {
        break missingId;
      }

      id = R.id.kopRoutedikte;
      TextView kopRoutedikte = ViewBindings.findChildViewById(rootView, id);
      if (kopRoutedikte == null) {
        break missingId;
      }

      id = R.id.kopcogmonitor;
      TextView kopcogmonitor = ViewBindings.findChildViewById(rootView, id);
      if (kopcogmonitor == null) {
        break missingId;
      }

      id = R.id.kopnais;
      TextView kopnais = ViewBindings.findChildViewById(rootView, id);
      if (kopnais == null) {
        break missingId;
      }

      id = R.id.kopnautin;
      TextView kopnautin = ViewBindings.findChildViewById(rootView, id);
      if (kopnautin == null) {
        break missingId;
      }

      id = R.id.koppijlschakelaar;
      TextView koppijlschakelaar = ViewBindings.findChildViewById(rootView, id);
      if (koppijlschakelaar == null) {
        break missingId;
      }

      id = R.id.kopschaalkiezen;
      TextView kopschaalkiezen = ViewBindings.findChildViewById(rootView, id);
      if (kopschaalkiezen == null) {
        break missingId;
      }

      id = R.id.kopschaalkiezentekst;
      TextView kopschaalkiezentekst = ViewBindings.findChildViewById(rootView, id);
      if (kopschaalkiezentekst == null) {
        break missingId;
      }

      id = R.id.koptaalkiezer;
      TextView koptaalkiezer = ViewBindings.findChildViewById(rootView, id);
      if (koptaalkiezer == null) {
        break missingId;
      }

      id = R.id.kopvgv;
      TextView kopvgv = ViewBindings.findChildViewById(rootView, id);
      if (kopvgv == null) {
        break missingId;
      }

      id = R.id.material_menu_introductie;
      ImageView materialMenuIntroductie = ViewBindings.findChildViewById(rootView, id);
      if (materialMenuIntroductie == null) {
        break missingId;
      }

      id = R.id.monitorscreen;
      ImageView monitorscreen = ViewBindings.findChildViewById(rootView, id);
      if (monitorscreen == null) {
        break missingId;
      }

      id = R.id.monitortekst;
      TextView monitortekst = ViewBindings.findChildViewById(rootView, id);
      if (monitortekst == null) {
        break missingId;
      }

      id = R.id.monitortekst_twee;
      TextView monitortekstTwee = ViewBindings.findChildViewById(rootView, id);
      if (monitortekstTwee == null) {
        break missingId;
      }

      id = R.id.naismonitorscreen;
      ImageView naismonitorscreen = ViewBindings.findChildViewById(rootView, id);
      if (naismonitorscreen == null) {
        break missingId;
      }

      id = R.id.naisschakelaar;
      ToggleButton naisschakelaar = ViewBindings.findChildViewById(rootView, id);
      if (naisschakelaar == null) {
        break missingId;
      }

      // Being found as a container says nothing about its children. The pijlschakelaar buttons
      // below are each searched from rootView on their own, so they are matched wherever they sit
      // in the tree.
      id = R.id.pijlkleurkiezer;
      LinearLayout pijlkleurkiezer = ViewBindings.findChildViewById(rootView, id);
      if (pijlkleurkiezer == null) {
        break missingId;
      }

      id = R.id.pijlschakelaar1;
      Button pijlschakelaar1 = ViewBindings.findChildViewById(rootView, id);
      if (pijlschakelaar1 == null) {
        break missingId;
      }

      id = R.id.pijlschakelaar2;
      Button pijlschakelaar2 = ViewBindings.findChildViewById(rootView, id);
      if (pijlschakelaar2 == null) {
        break missingId;
      }

      id = R.id.pijlschakelaar3;
      Button pijlschakelaar3 = ViewBindings.findChildViewById(rootView, id);
      if (pijlschakelaar3 == null) {
        break missingId;
      }

      id = R.id.pijlschakelaar4;
      Button pijlschakelaar4 = ViewBindings.findChildViewById(rootView, id);
      if (pijlschakelaar4 == null) {
        break missingId;
      }

      id = R.id.pijlschakelaartekst;
      TextView pijlschakelaartekst = ViewBindings.findChildViewById(rootView, id);
      if (pijlschakelaartekst == null) {
        break missingId;
      }

      id = R.id.plusjeschakelaar;
      ToggleButton plusjeschakelaar = ViewBindings.findChildViewById(rootView, id);
      if (plusjeschakelaar == null) {
        break missingId;
      }

      id = R.id.rel1;
      LinearLayout rel1 = ViewBindings.findChildViewById(rootView, id);
      if (rel1 == null) {
        break missingId;
      }

      // These three buttons and schaalkiezer are checked independently. Removing only the
      // container from the layout makes bind fail at the schaalkiezer check, even with all three
      // buttons present.
      id = R.id.schaalkiezen_schakelaar1;
      Button schaalkiezenSchakelaar1 = ViewBindings.findChildViewById(rootView, id);
      if (schaalkiezenSchakelaar1 == null) {
        break missingId;
      }

      id = R.id.schaalkiezen_schakelaar2;
      Button schaalkiezenSchakelaar2 = ViewBindings.findChildViewById(rootView, id);
      if (schaalkiezenSchakelaar2 == null) {
        break missingId;
      }

      id = R.id.schaalkiezen_schakelaar3;
      Button schaalkiezenSchakelaar3 = ViewBindings.findChildViewById(rootView, id);
      if (schaalkiezenSchakelaar3 == null) {
        break missingId;
      }

      id = R.id.schaalkiezer;
      LinearLayout schaalkiezer = ViewBindings.findChildViewById(rootView, id);
      if (schaalkiezer == null) {
        break missingId;
      }

      id = R.id.schaalkiezer_super_layout;
      LinearLayout schaalkiezerSuperLayout = ViewBindings.findChildViewById(rootView, id);
      if (schaalkiezerSuperLayout == null) {
        break missingId;
      }

      id = R.id.screenshot_schaal;
      ImageView screenshotSchaal = ViewBindings.findChildViewById(rootView, id);
      if (screenshotSchaal == null) {
        break missingId;
      }

      id = R.id.screenshots_container;
      LinearLayout screenshotsContainer = ViewBindings.findChildViewById(rootView, id);
      if (screenshotsContainer == null) {
        break missingId;
      }

      id = R.id.snelhschakelaar;
      ToggleButton snelhschakelaar = ViewBindings.findChildViewById(rootView, id);
      if (snelhschakelaar == null) {
        break missingId;
      }

      id = R.id.taalkiezer_de;
      Button taalkiezerDe = ViewBindings.findChildViewById(rootView, id);
      if (taalkiezerDe == null) {
        break missingId;
      }

      id = R.id.taalkiezer_en;
      Button taalkiezerEn = ViewBindings.findChildViewById(rootView, id);
      if (taalkiezerEn == null) {
        break missingId;
      }

      // Each id is looked up once, at bind time. The binding keeps pointing at these same view
      // objects even if they are later removed from the tree or replaced, since the fields are
      // final.
      id = R.id.taalkiezer_layout;
      LinearLayout taalkiezerLayout = ViewBindings.findChildViewById(rootView, id);
      if (taalkiezerLayout == null) {
        break missingId;
      }

      id = R.id.taalkiezer_nl;
      Button taalkiezerNl = ViewBindings.findChildViewById(rootView, id);
      if (taalkiezerNl == null) {
        break missingId;
      }

      id = R.id.taalkiezertekst;
      TextView taalkiezertekst = ViewBindings.findChildViewById(rootView, id);
      if (taalkiezertekst == null) {
        break missingId;
      }

      id = R.id.tekst11;
      TextView tekst11 = ViewBindings.findChildViewById(rootView, id);
      if (tekst11 == null) {
        break missingId;
      }

      id = R.id.tekst1112;
      TextView tekst1112 = ViewBindings.findChildViewById(rootView, id);
      if (tekst1112 == null) {
        break missingId;
      }

      id = R.id.tekst15;
      TextView tekst15 = ViewBindings.findChildViewById(rootView, id);
      if (tekst15 == null) {
        break missingId;
      }

      id = R.id.tekst155;
      TextView tekst155 = ViewBindings.findChildViewById(rootView, id);
      if (tekst155 == null) {
        break missingId;
      }

      id = R.id.tekst1556;
      TextView tekst1556 = ViewBindings.findChildViewById(rootView, id);
      if (tekst1556 == null) {
        break missingId;
      }

      id = R.id.tekst1557;
      TextView tekst1557 = ViewBindings.findChildViewById(rootView, id);
      if (tekst1557 == null) {
        break missingId;
      }

      id = R.id.tekst33;
      TextView tekst33 = ViewBindings.findChildViewById(rootView, id);
      if (tekst33 == null) {
        break missingId;
      }

      id = R.id.tekst44;
      TextView tekst44 = ViewBindings.findChildViewById(rootView, id);
      if (tekst44 == null) {
        break missingId;
      }

      id = R.id.tekst55;
      TextView tekst55 = ViewBindings.findChildViewById(rootView, id);
      if (tekst55 == null) {
        break missingId;
      }

      id = R.id.tekst550;
      TextView tekst550 = ViewBindings.findChildViewById(rootView, id);
      if (tekst550 == null) {
        break missingId;
      }

      id = R.id.tekst_android_auto_een;
      TextView tekstAndroidAutoEen = ViewBindings.findChildViewById(rootView, id);
      if (tekstAndroidAutoEen == null) {
        break missingId;
      }

      id = R.id.tekst_android_auto_twee;
      TextView tekstAndroidAutoTwee = ViewBindings.findChildViewById(rootView, id);
      if (tekstAndroidAutoTwee == null) {
        break missingId;
      }

      id = R.id.tekstKoerslijn;
      TextView tekstKoerslijn = ViewBindings.findChildViewById(rootView, id);
      if (tekstKoerslijn == null) {
        break missingId;
      }

      id = R.id.tekstRoutedikte;
      TextView tekstRoutedikte = ViewBindings.findChildViewById(rootView, id);
      if (tekstRoutedikte == null) {
        break missingId;
      }

      id = R.id.tekstRoutedikteschakelaar;
      TextView tekstRoutedikteschakelaar = ViewBindings.findChildViewById(rootView, id);
      if (tekstRoutedikteschakelaar == null) {
        break missingId;
      }

      id = R.id.tekstcogmonitor;
      TextView tekstcogmonitor = ViewBindings.findChildViewById(rootView, id);
      if (tekstcogmonitor == null) {
        break missingId;
      }

      id = R.id.tekstcogmonitorschakelaar;
      TextView tekstcogmonitorschakelaar = ViewBindings.findChildViewById(rootView, id);
      if (tekstcogmonitorschakelaar == null) {
        break missingId;
      }

      id = R.id.tekstkoerslijnschakelaar;
      TextView tekstkoerslijnschakelaar = ViewBindings.findChildViewById(rootView, id);
      if (tekstkoerslijnschakelaar == null) {
        break missingId;
      }

      // Same pattern for a RelativeLayout container. Its children among the text fields below are
      // still searched from rootView and checked one by one.
      id = R.id.tekstlayout;
      RelativeLayout tekstlayout = ViewBindings.findChildViewById(rootView, id);
      if (tekstlayout == null) {
        break missingId;
      }

      id = R.id.tekstnais;
      TextView tekstnais = ViewBindings.findChildViewById(rootView, id);
      if (tekstnais == null) {
        break missingId;
      }

      id = R.id.tekstnais_twee;
      TextView tekstnaisTwee = ViewBindings.findChildViewById(rootView, id);
      if (tekstnaisTwee == null) {
        break missingId;
      }

      id = R.id.tekstnais_voortzetting;
      TextView tekstnaisVoortzetting = ViewBindings.findChildViewById(rootView, id);
      if (tekstnaisVoortzetting == null) {
        break missingId;
      }

      id = R.id.tekstnaisschakelaar;
      TextView tekstnaisschakelaar = ViewBindings.findChildViewById(rootView, id);
      if (tekstnaisschakelaar == null) {
        break missingId;
      }

      id = R.id.tekstnautin;
      TextView tekstnautin = ViewBindings.findChildViewById(rootView, id);
      if (tekstnautin == null) {
        break missingId;
      }

      id = R.id.tekstplusje;
      TextView tekstplusje = ViewBindings.findChildViewById(rootView, id);
      if (tekstplusje == null) {
        break missingId;
      }

      id = R.id.tekstplusjeschakelaar;
      TextView tekstplusjeschakelaar = ViewBindings.findChildViewById(rootView, id);
      if (tekstplusjeschakelaar == null) {
        break missingId;
      }

      id = R.id.tekstvgv;
      TextView tekstvgv = ViewBindings.findChildViewById(rootView, id);
      if (tekstvgv == null) {
        break missingId;
      }

      id = R.id.text0;
      TextView text0 = ViewBindings.findChildViewById(rootView, id);
      if (text0 == null) {
        break missingId;
      }

      id = R.id.text112;
      TextView text112 = ViewBindings.findChildViewById(rootView, id);
      if (text112 == null) {
        break missingId;
      }

      id = R.id.text12;
      TextView text12 = ViewBindings.findChildViewById(rootView, id);
      if (text12 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      // The four windb buttons and windkiezer are looked up independently from rootView. A layout
      // without windkiezer fails at that final check even when all four buttons are present.
      id = R.id.windb1;
      Button windb1 = ViewBindings.findChildViewById(rootView, id);
      if (windb1 == null) {
        break missingId;
      }

      id = R.id.windb2;
      Button windb2 = ViewBindings.findChildViewById(rootView, id);
      if (windb2 == null) {
        break missingId;
      }

      id = R.id.windb3;
      Button windb3 = ViewBindings.findChildViewById(rootView, id);
      if (windb3 == null) {
        break missingId;
      }

      id = R.id.windb4;
      Button windb4 = ViewBindings.findChildViewById(rootView, id);
      if (windb4 == null) {
        break missingId;
      }

      // Last check in the order. Reaching the return below means every lookup returned non-null
      // and the root cast succeeded.
      id = R.id.windkiezer;
      LinearLayout windkiezer = ViewBindings.findChildViewById(rootView, id);
      if (windkiezer == null) {
        break missingId;
      }

      // Arguments are positional and must follow the constructor's parameter order exactly. Two
      // adjacent views of the same type swapped here would still compile, and each field would
      // then point at the other's widget. The root is cast again for the first argument; this cast
      // cannot fail, because the same cast for hoofdlayout has already passed.
      return new DialogInfoBinding((RelativeLayout) rootView, Routedikteschakelaar,
          androidAutoPlaatje, bodembalk, border, breedtebepaler, buttonAbonnementChecken,
          buttonAccountTonen, buttonMail, buttonNaisMeerInfo, buttonOk, buttonOpwaarderen,
          buttonVgv, buttonZeeweer, buttonbarLogin, codeheader, cogmonitorschakelaar,
          eerstescrollview, header, hoofdcontainer, hoofdlayout, info11, info12, info8, info9,
          inleidingTwee, intro2, intro3, intro4, intro5, intro6, koerslijnschakelaar, kop11, kop112,
          kop12, kop15, kop155, kop22, kop33, kop44, kop45, kop55, kop550, kopAndroidAuto,
          kopKoerslijn, kopMonitor, kopPlusje, kopRoutedikte, kopcogmonitor, kopnais, kopnautin,
          koppijlschakelaar, kopschaalkiezen, kopschaalkiezentekst, koptaalkiezer, kopvgv,
          materialMenuIntroductie, monitorscreen, monitortekst, monitortekstTwee, naismonitorscreen,
          naisschakelaar, pijlkleurkiezer, pijlschakelaar1, pijlschakelaar2, pijlschakelaar3,
          pijlschakelaar4, pijlschakelaartekst, plusjeschakelaar, rel1, schaalkiezenSchakelaar1,
          schaalkiezenSchakelaar2, schaalkiezenSchakelaar3, schaalkiezer, schaalkiezerSuperLayout,
          screenshotSchaal, screenshotsContainer, snelhschakelaar, taalkiezerDe, taalkiezerEn,
          taalkiezerLayout, taalkiezerNl, taalkiezertekst, tekst11, tekst1112, tekst15, tekst155,
          tekst1556, tekst1557, tekst33, tekst44, tekst55, tekst550, tekstAndroidAutoEen,
          tekstAndroidAutoTwee, tekstKoerslijn, tekstRoutedikte, tekstRoutedikteschakelaar,
          tekstcogmonitor, tekstcogmonitorschakelaar, tekstkoerslijnschakelaar, tekstlayout,
          tekstnais, tekstnaisTwee, tekstnaisVoortzetting, tekstnaisschakelaar, tekstnautin,
          tekstplusje, tekstplusjeschakelaar, tekstvgv, text0, text112, text12, text2, windb1,
          windb2, windb3, windb4, windkiezer);
    }
    // id is always an R.id value here, so the name lookup finds an entry. The result has the form
    // package:type/entry; a missing bodembalk would give "com.callafen.waterkaart:id/bodembalk".
    String missingId = rootView.getResources().getResourceName(id);
    // concat joins the fixed prefix and the resource name, so the message names the view by its
    // resource entry. The exception is thrown directly rather than from a dereference, so code
    // that catches NullPointerException also catches this missing-view report.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
