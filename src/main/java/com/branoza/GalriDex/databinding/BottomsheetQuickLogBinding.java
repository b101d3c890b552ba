/*
 * Binds the views of the bottomsheet_quick_log layout to typed, final fields so callers can reach
 * each one without repeated lookups. Either inflate overload builds the view tree and hands its
 * root to bind. bind resolves every required child id in a fixed order and passes all of them to
 * the private constructor in one call. If any lookup fails, no binding is produced, and bind
 * throws a NullPointerException naming the first missing id. Once built, the binding holds no
 * mutable state, and each field keeps the view it received for the binding's lifetime.
 */
package com.branoza.GalriDex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branoza.GalriDex.R;
import com.galridex.widgets.GalriDexTextView;

/**
 * Each public field is one view of the inflated layout, typed as the class the layout is expected
 * to declare for that id. A type mismatch surfaces as a ClassCastException inside bind, not on
 * later use.
 */
public final class BottomsheetQuickLogBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. The same object is also held in the public
   * rootlayoutquicklog field.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The fields from here on are assigned only by the constructor, which only bind calls, so they
   * are never null once a binding exists and callers need no null checks.
   */
  @NonNull
  public final GalriDexTextView btnLogActivity;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final RelativeLayout drawer;

  @NonNull
  public final GalriDexTextView empty;

  @NonNull
  public final RelativeLayout emptyView;

  @NonNull
  public final ImageView fab;

  @NonNull
  public final GalriDexTextView galridexMediumTextView2;

  @NonNull
  public final ImageView handle;

  @NonNull
  public final ImageView imageViewFood;

  @NonNull
  public final ImageView imageViewGames;

  @NonNull
  public final ImageView imageViewHeartCare;

  @NonNull
  public final ImageView imageViewLog;

  @NonNull
  public final ImageView imageViewMediation;

  @NonNull
  public final ImageView imageViewSleep;

  @NonNull
  public final ImageView imageViewVitals;

  @NonNull
  public final ImageView imageViewWater;

  @NonNull
  public final ImageView imageViewWeight;

  @NonNull
  public final ImageView imvCycleQuickLog;

  @NonNull
  public final ImageView imvPushupQuickLog;

  @NonNull
  public final ImageView imvRunQuickLog;

  @NonNull
  public final ImageView imvSkippingQuickLog;

  @NonNull
  public final ImageView imvWalkQuickLog;

  @NonNull
  public final CardView layQuickActivity;

  @NonNull
  public final LinearLayout llFab;

  @NonNull
  public final LinearLayout menulayoutquicklog;

  @NonNull
  public final RelativeLayout quickLogLayout;

  /**
   * The list view is handed over as found. Nothing in this class sets its adapter or layout
   * manager.
   */
  @NonNull
  public final RecyclerView recentLogListView;

  @NonNull
  public final RelativeLayout rlImageViewFood;

  @NonNull
  public final RelativeLayout rlImageViewGames;

  @NonNull
  public final RelativeLayout rlImageViewLog;

  @NonNull
  public final RelativeLayout rlImageViewMediation;

  @NonNull
  public final RelativeLayout rlImageViewSleep;

  @NonNull
  public final RelativeLayout rlImageViewWater;

  @NonNull
  public final RelativeLayout rlImageViewWeight;

  @NonNull
  public final RelativeLayout rlVitals;

  /**
   * Same object as rootView. bind sets it by casting the root rather than by an id lookup.
   */
  @NonNull
  public final RelativeLayout rootlayoutquicklog;

  @NonNull
  public final GalriDexTextView tvActivityHeaderQuickLog;

  @NonNull
  public final GalriDexTextView tvCashRewardActivity;

  @NonNull
  public final GalriDexTextView tvCashRewardFood;

  @NonNull
  public final GalriDexTextView tvCashRewardGames;

  @NonNull
  public final GalriDexTextView tvCashRewardMeditation;

  @NonNull
  public final GalriDexTextView tvCashRewardSleep;

  @NonNull
  public final GalriDexTextView tvCashRewardVitals;

  @NonNull
  public final GalriDexTextView tvCashRewardWater;

  @NonNull
  public final GalriDexTextView tvCashRewardWeight;

  @NonNull
  public final GalriDexTextView tvCloseQuickLog;

  @NonNull
  public final GalriDexTextView tvLogMeditation;

  /**
   * Private so that bind is the only way in, which means every argument has already passed its
   * null check. The argument order must match the call in bind exactly, because many neighbouring
   * parameters share a type and a swap would still compile.
   */
  private BottomsheetQuickLogBinding(@NonNull RelativeLayout rootView,
      @NonNull GalriDexTextView btnLogActivity, @NonNull LinearLayout content,
      @NonNull RelativeLayout drawer, @NonNull GalriDexTextView empty,
      @NonNull RelativeLayout emptyView, @NonNull ImageView fab,
      @NonNull GalriDexTextView galridexMediumTextView2, @NonNull ImageView handle,
      @NonNull ImageView imageViewFood, @NonNull ImageView imageViewGames,
      @NonNull ImageView imageViewHeartCare, @NonNull ImageView imageViewLog,
      @NonNull ImageView imageViewMediation, @NonNull ImageView imageViewSleep,
      @NonNull ImageView imageViewVitals, @NonNull ImageView imageViewWater,
      @NonNull ImageView imageViewWeight, @NonNull ImageView imvCycleQuickLog,
      @NonNull ImageView imvPushupQuickLog, @NonNull ImageView imvRunQuickLog,
      @NonNull ImageView imvSkippingQuickLog, @NonNull ImageView imvWalkQuickLog,
      @NonNull CardView layQuickActivity, @NonNull LinearLayout llFab,
      @NonNull LinearLayout menulayoutquicklog, @NonNull RelativeLayout quickLogLayout,
      @NonNull RecyclerView recentLogListView, @NonNull RelativeLayout rlImageViewFood,
      @NonNull RelativeLayout rlImageViewGames, @NonNull RelativeLayout rlImageViewLog,
      @NonNull RelativeLayout rlImageViewMediation, @NonNull RelativeLayout rlImageViewSleep,
      @NonNull RelativeLayout rlImageViewWater, @NonNull RelativeLayout rlImageViewWeight,
      @NonNull RelativeLayout rlVitals, @NonNull RelativeLayout rootlayoutquicklog,
      @NonNull GalriDexTextView tvActivityHeaderQuickLog,
      @NonNull GalriDexTextView tvCashRewardActivity, @NonNull GalriDexTextView tvCashRewardFood,
      @NonNull GalriDexTextView tvCashRewardGames, @NonNull GalriDexTextView tvCashRewardMeditation,
      @NonNull GalriDexTextView tvCashRewardSleep, @NonNull GalriDexTextView tvCashRewardVitals,
      @NonNull GalriDexTextView tvCashRewardWater, @NonNull GalriDexTextView tvCashRewardWeight,
      @NonNull GalriDexTextView tvCloseQuickLog, @NonNull GalriDexTextView tvLogMeditation) {
    // Plain field copies with no checks, since validation has already happened in bind.
    this.rootView = rootView;
    this.btnLogActivity = btnLogActivity;
    this.content = content;
    this.drawer = drawer;
    this.empty = empty;
    this.emptyView = emptyView;
    this.fab = fab;
    this.galridexMediumTextView2 = galridexMediumTextView2;
    this.handle = handle;
    this.imageViewFood = imageViewFood;
    this.imageViewGames = imageViewGames;
    this.imageViewHeartCare = imageViewHeartCare;
    this.imageViewLog = imageViewLog;
    this.imageViewMediation = imageViewMediation;
    this.imageViewSleep = imageViewSleep;
    this.imageViewVitals = imageViewVitals;
    this.imageViewWater = imageViewWater;
    this.imageViewWeight = imageViewWeight;
    this.imvCycleQuickLog = imvCycleQuickLog;
    this.imvPushupQuickLog = imvPushupQuickLog;
    this.imvRunQuickLog = imvRunQuickLog;
    this.imvSkippingQuickLog = imvSkippingQuickLog;
    this.imvWalkQuickLog = imvWalkQuickLog;
    this.layQuickActivity = layQuickActivity;
    this.llFab = llFab;
    this.menulayoutquicklog = menulayoutquicklog;
    this.quickLogLayout = quickLogLayout;
    this.recentLogListView = recentLogListView;
    this.rlImageViewFood = rlImageViewFood;
    this.rlImageViewGames = rlImageViewGames;
    this.rlImageViewLog = rlImageViewLog;
    this.rlImageViewMediation = rlImageViewMediation;
    this.rlImageViewSleep = rlImageViewSleep;
    this.rlImageViewWater = rlImageViewWater;
    this.rlImageViewWeight = rlImageViewWeight;
    this.rlVitals = rlVitals;
    this.rootlayoutquicklog = rootlayoutquicklog;
    this.tvActivityHeaderQuickLog = tvActivityHeaderQuickLog;
    this.tvCashRewardActivity = tvCashRewardActivity;
    this.tvCashRewardFood = tvCashRewardFood;
    this.tvCashRewardGames = tvCashRewardGames;
    this.tvCashRewardMeditation = tvCashRewardMeditation;
    this.tvCashRewardSleep = tvCashRewardSleep;
    this.tvCashRewardVitals = tvCashRewardVitals;
    this.tvCashRewardWater = tvCashRewardWater;
    this.tvCashRewardWeight = tvCashRewardWeight;
    this.tvCloseQuickLog = tvCloseQuickLog;
    this.tvLogMeditation = tvLogMeditation;
  }

  /**
   * Returns the root as a RelativeLayout, narrowing the View return type of ViewBinding.getRoot,
   * so callers get it without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With a null parent, the inflater gives the root no
   * layout params from a parent, so use the three-argument form when the root's layout size
   * attributes must take effect.
   */
  @NonNull
  public static BottomsheetQuickLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because the view is added with
   * parent.addView. When it is false, parent may be null and only shapes the root's layout params.
   */
  @NonNull
  public static BottomsheetQuickLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout's own root instead of the parent.
    // With true it would return parent, and bind would then search and cast the wrong view. A
    // non-null parent still supplies the LayoutParams type for the root.
    View root = inflater.inflate(R.layout.bottomsheet_quick_log, parent, false);
    // Attaching by hand after inflation keeps the returned view pointing at the layout root while
    // giving the same end result as attaching during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching. So with attachToParent true and a required view missing, the
    // root is already a child of parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Can also be called directly on a tree inflated elsewhere. rootView must be a RelativeLayout,
   * since it is cast twice, and every required id must appear somewhere below it.
   */
  @NonNull
  public static BottomsheetQuickLogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labelled block lets any of the 46 failed lookups jump past the constructor call to the
    // error path with a single break. The only normal exit from the block is the return.
    missingId: {
      // id is set before each lookup so that, when a break fires, it still holds the id that just
      // failed. Moving the assignment after the lookup would report the previous view instead.
      id = R.id.btnLogActivity;
      // findChildViewById searches the root's descendants, not the root itself. Its generic result
      // is cast to GalriDexTextView on assignment.
      GalriDexTextView btnLogActivity = ViewBindings.findChildViewById(rootView, id);
      // On null, the break skips every later lookup, so only the first missing view is reported.
      // For example, with both btnLogActivity and content absent, the message names
      // btnLogActivity.
      if (btnLogActivity == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.drawer;
      RelativeLayout drawer = ViewBindings.findChildViewById(rootView, id);
      if (drawer == null) {
        break missingId;
      }

      id = R.id.empty;
      GalriDexTextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.emptyView;
      RelativeLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fab;
      ImageView fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.galridexMediumTextView2;
      GalriDexTextView galridexMediumTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (galridexMediumTextView2 == null) {
        break missingId;
      }

      id = R.id.handle;
      ImageView handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      // Image views and the rl-prefixed layouts further down are checked independently, so finding
      // one kind says nothing about the other.
      id = R.id.imageViewFood;
      ImageView imageViewFood = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFood == null) {
        break missingId;
      }

      id = R.id.imageViewGames;
      ImageView imageViewGames = ViewBindings.findChildViewById(rootView, id);
      if (imageViewGames == null) {
        break missingId;
      }

      id = R.id.imageViewHeartCare;
      ImageView imageViewHeartCare = ViewBindings.findChildViewById(rootView, id);
      if (imageViewHeartCare == null) {
        break missingId;
      }

      id = R.id.imageViewLog;
      ImageView imageViewLog = ViewBindings.findChildViewById(rootView, id);
      if (imageViewLog == null) {
        break missingId;
      }

      id = R.id.imageViewMediation;
      ImageView imageViewMediation = ViewBindings.findChildViewById(rootView, id);
      if (imageViewMediation == null) {
        break missingId;
      }

      id = R.id.imageViewSleep;
      ImageView imageViewSleep = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSleep == null) {
        break missingId;
      }

      id = R.id.imageViewVitals;
      ImageView imageViewVitals = ViewBindings.findChildViewById(rootView, id);
      if (imageViewVitals == null) {
        break missingId;
      }

      id = R.id.imageViewWater;
      ImageView imageViewWater = ViewBindings.findChildViewById(rootView, id);
      if (imageViewWater == null) {
        break missingId;
      }

      id = R.id.imageViewWeight;
      ImageView imageViewWeight = ViewBindings.findChildViewById(rootView, id);
      if (imageViewWeight == null) {
        break missingId;
      }

      id = R.id.imvCycleQuickLog;
      ImageView imvCycleQuickLog = ViewBindings.findChildViewById(rootView, id);
      if (imvCycleQuickLog == null) {
        break missingId;
      }

      id = R.id.imvPushupQuickLog;
      ImageView imvPushupQuickLog = ViewBindings.findChildViewById(rootView, id);
      if (imvPushupQuickLog == null) {
        break missingId;
      }

      id = R.id.imvRunQuickLog;
      ImageView imvRunQuickLog = ViewBindings.findChildViewById(rootView, id);
      if (imvRunQuickLog == null) {
        break missingId;
      }

      id = R.id.imvSkippingQuickLog;
      ImageView imvSkippingQuickLog = ViewBindings.findChildViewById(rootView, id);
      if (imvSkippingQuickLog == null) {
        break missingId;
      }

      id = R.id.imvWalkQuickLog;
      ImageView imvWalkQuickLog = ViewBindings.findChildViewById(rootView, id);
      if (imvWalkQuickLog == null) {
        break missingId;
      }

      // A layout that declares some other class under this id passes the null check but fails the
      // CardView cast here.
      id = R.id.layQuickActivity;
      CardView layQuickActivity = ViewBindings.findChildViewById(rootView, id);
      if (layQuickActivity == null) {
        break missingId;
      }

      // llFab and fab are separate ids, and each must be present on its own.
      id = R.id.llFab;
      LinearLayout llFab = ViewBindings.findChildViewById(rootView, id);
      if (llFab == null) {
        break missingId;
      }

      id = R.id.menulayoutquicklog;
      LinearLayout menulayoutquicklog = ViewBindings.findChildViewById(rootView, id);
      if (menulayoutquicklog == null) {
        break missingId;
      }

      id = R.id.quickLogLayout;
      RelativeLayout quickLogLayout = ViewBindings.findChildViewById(rootView, id);
      if (quickLogLayout == null) {
        break missingId;
      }

      id = R.id.recentLogListView;
      RecyclerView recentLogListView = ViewBindings.findChildViewById(rootView, id);
      if (recentLogListView == null) {
        break missingId;
      }

      // Each container lookup stands alone and reports its own id if absent.
      id = R.id.rlImageViewFood;
      RelativeLayout rlImageViewFood = ViewBindings.findChildViewById(rootView, id);
      if (rlImageViewFood == null) {
        break missingId;
      }

      id = R.id.rlImageViewGames;
      RelativeLayout rlImageViewGames = ViewBindings.findChildViewById(rootView, id);
      if (rlImageViewGames == null) {
        break missingId;
      }

      id = R.id.rlImageViewLog;
      RelativeLayout rlImageViewLog = ViewBindings.findChildViewById(rootView, id);
      if (rlImageViewLog == null) {
        break missingId;
      }

      id = R.id.rlImageViewMediation;
      RelativeLayout rlImageViewMediation = ViewBindings.findChildViewById(rootView, id);
      if (rlImageViewMediation == null) {
        break missingId;
      }

      id = R.id.rlImageViewSleep;
      RelativeLayout rlImageViewSleep = ViewBindings.findChildViewById(rootView, id);
      if (rlImageViewSleep == null) {
        break missingId;
      }

      id = R.id.rlImageViewWater;
      RelativeLayout rlImageViewWater = ViewBindings.findChildViewById(rootView, id);
      if (rlImageViewWater == null) {
        break missingId;
      }

      id = R.id.rlImageViewWeight;
      RelativeLayout rlImageViewWeight = ViewBindings.findChildViewById(rootView, id);
      if (rlImageViewWeight == null) {
        break missingId;
      }

      id = R.id.rlVitals;
      RelativeLayout rlVitals = ViewBindings.findChildViewById(rootView, id);
      if (rlVitals == null) {
        break missingId;
      }

      // No lookup or null check here, because this is the root itself, which findChildViewById
      // would never return since it searches only below the root. The cast sits before the
      // remaining lookups, so a root of the wrong type fails here with ClassCastException even
      // when a later id is also missing.
      RelativeLayout rootlayoutquicklog = (RelativeLayout) rootView;

      id = R.id.tvActivityHeaderQuickLog;
      GalriDexTextView tvActivityHeaderQuickLog = ViewBindings.findChildViewById(rootView, id);
      if (tvActivityHeaderQuickLog == null) {
        break missingId;
      }

      id = R.id.tvCashRewardActivity;
      GalriDexTextView tvCashRewardActivity = ViewBindings.findChildViewById(rootView, id);
      if (tvCashRewardActivity == null) {
        break missingId;
      }

      id = R.id.tvCashRewardFood;
      GalriDexTextView tvCashRewardFood = ViewBindings.findChildViewById(rootView, id);
      if (tvCashRewardFood == null) {
        break missingId;
      }

      id = R.id.tvCashRewardGames;
      GalriDexTextView tvCashRewardGames = ViewBindings.findChildViewById(rootView, id);
      if (tvCashRewardGames == null) {
        break missingId;
      }

      id = R.id.tvCashRewardMeditation;
      GalriDexTextView tvCashRewardMeditation = ViewBindings.findChildViewById(rootView, id);
      if (tvCashRewardMeditation == null) {
        break missingId;
      }

      id = R.id.tvCashRewardSleep;
      GalriDexTextView tvCashRewardSleep = ViewBindings.findChildViewById(rootView, id);
      if (tvCashRewardSleep == null) {
        break missingId;
      }

      id = R.id.tvCashRewardVitals;
      GalriDexTextView tvCashRewardVitals = ViewBindings.findChildViewById(rootView, id);
      if (tvCashRewardVitals == null) {
        break missingId;
      }

      id = R.id.tvCashRewardWater;
      GalriDexTextView tvCashRewardWater = ViewBindings.findChildViewById(rootView, id);
      if (tvCashRewardWater == null) {
        break missingId;
      }

      id = R.id.tvCashRewardWeight;
      GalriDexTextView tvCashRewardWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvCashRewardWeight == null) {
        break missingId;
      }

      id = R.id.tvCloseQuickLog;
      GalriDexTextView tvCloseQuickLog = ViewBindings.findChildViewById(rootView, id);
      if (tvCloseQuickLog == null) {
        break missingId;
      }

      // Last lookup. Getting past it means all 46 child views were found.
      id = R.id.tvLogMeditation;
      GalriDexTextView tvLogMeditation = ViewBindings.findChildViewById(rootView, id);
      if (tvLogMeditation == null) {
        break missingId;
      }

      // The root is cast again for the first argument, so rootView and rootlayoutquicklog end up
      // holding the same object.
      return new BottomsheetQuickLogBinding((RelativeLayout) rootView, btnLogActivity, content,
          drawer, empty, emptyView, fab, galridexMediumTextView2, handle, imageViewFood, imageViewGames,
          imageViewHeartCare, imageViewLog, imageViewMediation, imageViewSleep, imageViewVitals,
          imageViewWater, imageViewWeight, imvCycleQuickLog, imvPushupQuickLog, imvRunQuickLog,
          imvSkippingQuickLog, imvWalkQuickLog, layQuickActivity, llFab, menulayoutquicklog,
          quickLogLayout, recentLogListView, rlImageViewFood, rlImageViewGames, rlImageViewLog,
          rlImageViewMediation, rlImageViewSleep, rlImageViewWater, rlImageViewWeight, rlVitals,
          rootlayoutquicklog, tvActivityHeaderQuickLog, tvCashRewardActivity, tvCashRewardFood,
          tvCashRewardGames, tvCashRewardMeditation, tvCashRewardSleep, tvCashRewardVitals,
          tvCashRewardWater, tvCashRewardWeight, tvCloseQuickLog, tvLogMeditation);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name, so the message shows a readable id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so neither inflate nor bind declares it, and no
    // binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
