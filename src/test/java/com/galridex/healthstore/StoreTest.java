/*
 * Drives the store, plan, coupon, wishlist, filter, download and payment screens under Robolectric
 * as a signed-in user would reach them. Each test gets a new BackendServer and a sign-in from
 * setUp, and tearDown stops that server. Tests reach screens by tapping views, by calling
 * AppNavigation with numeric screen codes, or by building an activity from the intent the previous
 * step started. They then wait on shown text, toasts or stored preferences. Helper methods chain
 * the common paths (store tab, product page, checkout, address form), and rotate flips the
 * orientation to check which sheets close when their screen is made again.
 */
package com.galridex.healthstore;

import static com.branoza.GalriDex.LaunchApp.idleUntil;
import static com.branoza.GalriDex.LaunchApp.tap;
import static com.branoza.GalriDex.LaunchApp.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.branoza.GalriDex.LaunchApp;
import com.branoza.GalriDex.R;
import com.galridex.backend.BackendServer;
import com.galridex.constants.CommonMethods;
import com.galridex.activities.PaymentPlanActivity;
import com.galridex.activities.PlanDetailActivity;
import com.galridex.activities.Subscription;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.fragments.PaymentPlanFragment;
import com.galridex.fragments.PlanDetailBottomDialog;
import com.galridex.fragments.SubscriptionBottomDialogFragment;
import com.galridex.models.UserType;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.onboarding.FreemiumActicationCode;
import com.galridex.widgets.GalriDexEditText;
import com.galridex.models.healthstore.ApplyCouponData;
import com.galridex.models.healthstore.ExitPopup;
import com.galridex.models.healthstore.FilterValueArray;
import com.galridex.models.healthstore.FiltersNew;
import com.galridex.models.healthstore.HealthProduct;
import com.galridex.models.healthstore.CoursesArchievedVideoModel;
import com.google.gson.Gson;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** The health store and plans, as a signed-in user reaches them from the Home tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoreTest {

    /**
     * Used both to sign in and as the mobile field of the address typed in addAddress, so both
     * carry the same number.
     */
    static final String MOBILE = "9800000021";
    /**
     * A new server for each test, made by setUp; one test reaches into its private routes map
     * through reflection to hold back a reply.
     */
    BackendServer backend;
    /**
     * The signed-in home screen. The helpers read its tab bar, toolbar and cart view, and it is
     * the starting context passed to AppNavigation.
     */
    HomeBaseTabActivity home;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start(0);
        // Sign-in is given the backend instance, so it has to come after the server is started.
        home = LaunchApp.signInToHome(backend, MOBILE);
    }

    @After
    public void tearDown() {
        // Runs after every test, including the one that already stopped the server to make a
        // request fail.
        backend.stop();
    }

    @Test
    public void theStoreTabShowsTheCatalogueAndACategoryItsProducts() throws Exception {
        View store = openStoreTab();
        assertNotNull(findText(store, "Nutrition"));
        // The mat tile is further down the generic list, so scrollTo binds rows one by one until
        // its text shows.
        assertNotNull(scrollTo(store.findViewById(R.id.rvFoodStoreGeneric), "Yoga mat 6 mm"));
        ((RecyclerView) store.findViewById(R.id.rvFoodStoreGeneric)).scrollToPosition(0);
        // The list goes back to the top and settles before the category name is looked up, so the
        // text found is on screen again.
        LaunchApp.idle(Duration.ofMillis(300));
        tap(findText(store, "Fitness gear"));
        Activity category = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(category instanceof StoreViewAllActivity);
        View list = category.getWindow().getDecorView();
        // The category page must list its own product and must not list a product from another
        // category.
        idleUntil(() -> findText(list, "Skipping rope") != null);
        assertNull(findText(list, "Oats 2 kg"));
    }

    @Test
    public void aProductGoesIntoTheCartWhoseQuantitySetsTheTotals() throws Exception {
        tap(findText(openStoreTab(), "Whey protein 1 kg"));
        Activity product = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(product instanceof ProductDetailActivity);
        View page = product.getWindow().getDecorView();
        // The offer price is the last thing loaded on the page, so the description can be checked
        // right after it.
        idleUntil(() -> findText(page, "Offer Price: \u20b91999") != null);
        assertNotNull(findText(page, "Unflavoured whey protein concentrate, 30 servings."));
        product.findViewById(R.id.tvAddToCart).performClick();
        // The toast text is compared with the app's own string resource, not a literal, so a
        // change in wording does not break the test.
        idleUntil(() -> product.getString(R.string.added_to_cart).equals(ShadowToast.getTextOfLatestToast()));
        product.findViewById(R.id.layCart).performClick();
        Activity cart = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(cart instanceof ShoppingCartActivity);
        View screen = cart.getWindow().getDecorView();
        // One at 1999: over the free-delivery amount, no delivery charge.
        idleUntil(() -> findText(screen, "\u20b91999") != null && findText(screen, "Whey protein 1 kg") != null);
        // Two of them, as the cart's quantity list sets them.
        HealthProduct whey = ((ShoppingCartActivity) cart).availableProducts.get(0);
        // The first available product's quantity is set directly and resent with callAddToCart, as
        // the quantity list does.
        whey.setQuantityOrdered(2);
        ((ShoppingCartActivity) cart).callAddToCart(whey);
        // 2 × 1999 = 3998; the single item was already over the free-delivery amount, so the total
        // is just the product price doubled.
        idleUntil(() -> findText(screen, "\u20b93998") != null);
        LaunchApp.screenshot(cart);
    }

    @Test
    public void noMoreThanAProductsMaximumGoesIntoTheCart() throws Exception {
        View store = openStoreTab();
        tap(scrollTo(store.findViewById(R.id.rvFoodStoreGeneric), "Yoga mat 6 mm"));
        Activity product = LaunchApp.start(LaunchApp.waitForNextActivity());
        idleUntil(() -> findText(product.getWindow().getDecorView(), "Offer Price: \u20b9899") != null);
        // The loop adds one at a time and waits for the stored cart count to equal the number
        // added; count is a separate final local so the lambda can capture it.
        for (int added = 1; added <= 3; added++) {
            String count = String.valueOf(added);
            product.findViewById(R.id.tvAddToCart).performClick();
            idleUntil(() -> count.equals(CommonMethods.getPreferences(product, "key_health_cart_item_count", 2)));
        }
        // A fourth tap goes over the product's maximum of 3 and should only raise the limit toast.
        product.findViewById(R.id.tvAddToCart).performClick();
        idleUntil(() -> "You can order at most 3 of this product.".equals(ShadowToast.getTextOfLatestToast()));
        // The stored count stays at 3 after the refused add.
        assertEquals("3", CommonMethods.getPreferences(product, "key_health_cart_item_count", 2));
    }

    @Test
    public void aDeliveryAddressIsSavedAndListed() throws Exception {
        openStoreTab();
        View list = addAddress().getWindow().getDecorView();
        // The new name in the list shows that the form's result came back to the address screen.
        idleUntil(() -> findText(list, "Asha Rao") != null);
    }

    @Test
    public void theCartIsCheckedOutUnpaidAndTheOrderSaysSo() throws Exception {
        openStoreTab();
        // The address is saved and its list closed first, so a delivery address exists before
        // checkout opens.
        addAddress().finish();
        Activity checkout = openCheckout().get();
        // Checkout leads to the gateway screen, which the test closes without paying.
        checkout.findViewById(R.id.tvCheckout).performClick();
        Activity gateway = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(gateway instanceof SelectPaymentGatewayActivity);
        // No payment is made: the order waits for it in the user's orders.
        gateway.finish();
        checkout.finish();
        Activity orders = openFromStoreMenu(R.id.actionPastOrders);
        assertTrue(orders instanceof PastOrdersActivity);
        View list = orders.getWindow().getDecorView();
        // The past-orders list must show the unpaid status next to the ordered product.
        idleUntil(() -> findText(list, "Status: Payment pending") != null && findText(list, "Oats 2 kg") != null);
        // The same row also shows the app's jst_nw string.
        assertNotNull(findText(list, orders.getString(R.string.jst_nw)));
    }

    @Test
    public void aProductSavedToTheWishlistIsListedThere() throws Exception {
        View tile = findText(openStoreTab(), "Whey protein 1 kg");
        // The walk starts at the product's title text and climbs through its parents until one
        // holds the wishlist icon, which gives the tile's root.
        while (tile.findViewById(R.id.icWishList) == null) {
            tile = (View) tile.getParent();
        }
        tile.findViewById(R.id.icWishList).performClick();
        idleUntil(() -> "Added to your wishlist.".equals(ShadowToast.getTextOfLatestToast()));
        Activity wishlist = openFromStoreMenu(R.id.actionWishlist);
        assertTrue(wishlist instanceof MyWishlistActivity);
        View lists = wishlist.getWindow().getDecorView();
        // The heading's count and the product name both show that exactly one item was saved.
        idleUntil(() -> findText(lists, "My wishlist(1)") != null && findText(lists, "Whey protein 1 kg") != null);
    }

    @Test
    public void aPlanShowsItsDetail() throws Exception {
        // Screen code 214 with a planId payload opens the detail for plan 12.
        AppNavigation.getAppNavigationScreen(home, true, 214, 0, "", "", false, "{\"planId\":\"12\"}");
        Activity plan = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(plan instanceof PlanDetailActivity);
        // The plan detail is drawn inside a fragment, so each attached fragment's view is
        // searched, not the activity window.
        idleUntil(() -> ((PlanDetailActivity) plan).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f.getView() != null && findText(f.getView(), "Coaching, 12 months") != null
                        && findText(f.getView(), "\u20b97999") != null));
    }

    @Test
    public void aPlanOpenedOfflineKeepsItsSheetWhenBuyIsTapped() throws Exception {
        // With the default network inactive, the detail request never brings a plan.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        AppNavigation.getAppNavigationScreen(home, true, 214, 0, "", "", false, "{\"planId\":\"12\"}");
        PlanDetailActivity plan = (PlanDetailActivity) LaunchApp.start(LaunchApp.waitForNextActivity());
        // No detail has come: the buy button has nothing to act on yet.
        DialogFragment sheet = plan.getSubscriptionBottomDialogFragment();
        sheet.requireView().findViewById(R.id.subscriptionButton).performClick();
        // With no plan loaded, tapping buy leaves the sheet showing instead of moving on.
        assertTrue(sheet.getDialog().isShowing());
    }

    @Test
    public void aPaidVideoShowsAnUnpaidUserThePlans() throws Exception {
        // openPaidVideo returns the intent the video tap started; starting it should give the
        // plans screen.
        Activity plans = LaunchApp.start(openPaidVideo());
        assertTrue(plans instanceof PaymentPlanActivity);
        View page = plans.getWindow().getDecorView();
        // Each plan with its saving; the first, chosen, with its cost a day.
        idleUntil(() -> findText(page, "3 months") != null && findText(page, "Save 17%") != null
                && findText(page, "12 months") != null && findText(page, "Save 20%") != null);
        // The per-day cost is waited for on its own, after both plans have shown.
        idleUntil(() -> findText(page, "\u20b928 a day") != null);
    }

    @Test
    public void anActivationCodeIsRefused() throws Exception {
        // Screen code 36 opens the activation-code screen.
        AppNavigation.getAppNavigationScreen(home, true, 36, 0, "", "", false, "");
        Activity activation = LaunchApp.start(LaunchApp.waitForNextActivity());
        assertTrue(activation instanceof FreemiumActicationCode);
        ((GalriDexEditText) activation.findViewById(R.id.freemium_activation_et_code)).setText("GDX-2026-FREE");
        // The code typed above is sent to the backend, which refuses it.
        activation.findViewById(R.id.freemium_activation_btn_activate).performClick();
        idleUntil(() -> findText(activation.getWindow().getDecorView(), "This activation code is not valid.") != null);
        // The freemium preference is still true after the refusal.
        assertEquals(true, CommonMethods.getPreferences(home, "freemium", 0));
    }

    @Test
    public void theUserPlanOpensTheSubscriptionScreenWithItsDaysLeft() throws Exception {
        // The invite screen asks for the user plan: the trial of a user who joined a week ago ends in
        // 7 days, its first popup day.
        AppNavigation.getAppNavigationScreen(home, true, 82, 0, "", "", false, "");
        // The invite screen opens first and may start other screens before it starts Subscription.
        LaunchApp.start(LaunchApp.waitForNextActivity());
        Intent next = LaunchApp.waitForNextActivity();
        // Started intents are read until one targets Subscription, and any other screen is
        // skipped. A null intent ends the loop and is then passed to start.
        while (next != null && !Subscription.class.getName().equals(next.getComponent().getClassName())) {
            next = LaunchApp.waitForNextActivity();
        }
        Activity subscription = LaunchApp.start(next);
        // The days left are stored as the text "7" under SubscriptionDate.
        assertEquals("7", CommonMethods.getPreferences(home, "SubscriptionDate", 2));
        assertEquals("Your GalriDex free trial ends in 7 days",
                ((TextView) subscription.findViewById(R.id.txtSubscriptionEnd)).getText().toString());
        // Only the first three characters of this share-code part are checked.
        assertEquals("GDX", ((TextView) subscription.findViewById(R.id.txtShareCodePart3)).getText().toString().substring(0, 3));
    }

    @Test
    public void theLeaveCartPopupShowsTheSavingAndClosesWhenThePhoneTurns() throws Exception {
        ActivityController<CheckoutActivity> controller = openCheckout();
        CheckoutActivity checkout = controller.get();
        // A cart that carries an exit popup, with a coupon of 100 off applied: back asks whether to leave.
        CheckoutActivity.healthStoreCartData.setExitPopup(new Gson().fromJson(
                "{\"title\":\"Leave your cart?\",\"savingText\":\"You save\"}", ExitPopup.class));
        ApplyCouponData coupon = new ApplyCouponData();
        coupon.setAdditionalDiscount("100");
        // The coupon goes straight into the checkout's applyCouponData field, and its additional
        // discount of 100 is the saving the popup shows.
        checkout.applyCouponData = coupon;
        // Back press with an exit popup in the cart opens the leave-cart dialog instead of closing
        // the screen.
        checkout.onBackPressed();
        LaunchApp.idle(Duration.ofMillis(300));
        DialogFragment popup = (DialogFragment) checkout.getSupportFragmentManager().findFragmentByTag("abandoned_cart_dialog_fragment");
        // The discount text "100" shows with a rupee sign in front: ₹100.
        assertEquals("\u20b9100", ((TextView) popup.getDialog().findViewById(R.id.tvAbdSaving)).getText().toString());
        // The phone turns while it shows: the popup made again has no cart to speak of, so it closes.
        assertNull(rotate(controller).getSupportFragmentManager().findFragmentByTag("abandoned_cart_dialog_fragment"));
    }

    @Test
    public void aCheckoutCouponSheetOpenWhenThePhoneTurnsCloses() throws Exception {
        ActivityController<CheckoutActivity> controller = openCheckout();
        // The coupon card's Select opens the sheet so, with the cart's coupons.
        new CouponCodesBottomSheetCheckout(coupons(), data -> { })
                .show(controller.get().getSupportFragmentManager(), "coupon_code_dialog_checkout");
        // Idling lets the sheet's show transaction commit before the turn.
        LaunchApp.idle(Duration.ofMillis(300));
        // After rotate the screen is a new instance, and the sheet it restores has closed itself.
        assertNull(rotate(controller).getSupportFragmentManager().findFragmentByTag("coupon_code_dialog_checkout"));
    }

    @Test
    public void aProductsCouponSheetOpenWhenThePhoneTurnsCloses() throws Exception {
        ActivityController<ProductDetailActivity> controller = openProduct();
        // The coupon strip's "+ 1 more" opens the sheet so, with the product's coupons.
        new CouponCodesBottomSheetProduct(coupons()).show(controller.get().getSupportFragmentManager(), "coupon_code_dialog_product");
        LaunchApp.idle(Duration.ofMillis(300));
        assertNull(rotate(controller).getSupportFragmentManager().findFragmentByTag("coupon_code_dialog_product"));
    }

    @Test
    public void aWishlistSheetOpenWhenThePhoneTurnsCloses() throws Exception {
        ActivityController<ProductDetailActivity> controller = openProduct();
        // The wishlist icon adds the product and asks for its list; the sheet made again would have no one to tell.
        controller.get().findViewById(R.id.icWishList).performClick();
        // The wishlist click sends a request, so the test waits until its sheet is attached.
        idleUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("wishlist_dialog_fragment") != null);
        assertNull(rotate(controller).getSupportFragmentManager().findFragmentByTag("wishlist_dialog_fragment"));
    }

    @Test
    public void aFilterSheetOpenWhenThePhoneTurnsClosesAndTheFilterStillTicks() throws Exception {
        // The store list's filter button opens the screen with its filters and sorts.
        FilterValueArray whey = new FilterValueArray("Whey", "whey", "", false);
        // A list-type filter on brand that holds the whey value; the last two fields are left
        // null.
        ArrayList<FiltersNew> filters = new ArrayList<>(List.of(new FiltersNew("list", "brand", "Brands", "Brand",
                new ArrayList<>(List.of(whey)), null, null)));
        ArrayList<FiltersNew> sorts = new ArrayList<>(List.of(new FiltersNew("sortlist", "sort", "Sort by", "Sort by",
                new ArrayList<>(List.of(new FilterValueArray("Price", "price", "", false))), null, null)));
        // Filters and sorts go to the screen as ArrayList extras, together with the type and
        // typeId strings.
        Intent intent = new Intent(home, StoreFilterActivityNew.class).putExtra("type", "1").putExtra("typeId", "1")
                .putExtra("filters", filters).putExtra("sorts", sorts);
        ActivityController<StoreFilterActivityNew> controller = Robolectric.buildActivity(StoreFilterActivityNew.class, intent).setup();
        // Tapping the Brand row opens the brand sheet under the filtersBrandCat tag.
        tap(findText(controller.get().getWindow().getDecorView(), "Brand"));
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("filtersBrandCat"));
        StoreFilterActivityNew screen = rotate(controller);
        // After the turn, the brand sheet made again has closed.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("filtersBrandCat"));
        // Opened again (its rows: the sorts, the reset, the brand), a ticked brand reaches the screen's filters with Done.
        ((ViewGroup) screen.findViewById(R.id.lytMain)).getChildAt(2).performClick();
        // Idling lets the reopened sheet commit before it is looked up by its tag.
        LaunchApp.idle(Duration.ofMillis(300));
        FiltersBottomSheet sheet = (FiltersBottomSheet) screen.getSupportFragmentManager().findFragmentByTag("filtersBrandCat");
        // Ticking the brand inside the sheet changes nothing on the screen until Done is tapped.
        tap(findText(sheet.requireView(), "Whey"));
        // The sheet's own Done, beside its list (whose rows are laid out with views of the same ids).
        ViewGroup root = (ViewGroup) sheet.requireView();
        // Only the sheet root's direct children are checked, so a tvDone inside a list row is
        // never the one clicked.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.tvDone) {
                root.getChildAt(i).performClick();
            }
        }
        // The first filter's first value, whey, is now selected on the recreated screen.
        assertTrue(screen.getFilters().get(0).getFilterValueArray().get(0).isSelected());
    }

    /** Two coupons as the store sends them. */
    static ArrayList<ApplyCouponData> coupons() {
        // Two coupons that differ only in code and discount.
        ArrayList<ApplyCouponData> coupons = new ArrayList<>();
        for (String code : new String[]{"FIT100", "FIT200"}) {
            ApplyCouponData coupon = new ApplyCouponData();
            coupon.setCouponCode(code);
            // substring(3) drops the three-letter prefix, so FIT100 gives a discount of "100" and
            // FIT200 gives "200".
            coupon.setAdditionalDiscount(code.substring(3));
            // Both coupons carry the same grand total.
            coupon.setGrandTotal("1899");
            coupons.add(coupon);
        }
        return coupons;
    }

    @Test
    public void aPlansSheetOpenWhenItsScreenIsMadeAgainIsShownOnce() throws Exception {
        AppNavigation.getAppNavigationScreen(home, true, 214, 0, "", "", false, "{\"planId\":\"12\"}");
        // The activity is built from the intent AppNavigation started, so the test holds its
        // controller and can recreate it.
        ActivityController<PlanDetailActivity> controller = Robolectric.buildActivity(PlanDetailActivity.class, LaunchApp.waitForNextActivity()).setup();
        // The system makes the screen again (a setting changed, or the app restored): the screen opens its own sheet,
        // and the one made again, with no plan, closes.
        controller.recreate();
        LaunchApp.idle(Duration.ofMillis(300));
        List<Fragment> sheets = controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PlanDetailBottomDialog).collect(Collectors.toList());
        // Exactly one plan sheet may be left after the restored one has closed.
        assertEquals(1, sheets.size());
        // The sheet that is left has loaded plan 12's detail.
        idleUntil(() -> findText(sheets.get(0).requireView(), "Coaching, 12 months") != null);
    }

    @Test
    public void aPlansDetailThatFailsOnceTheAppIsAwayClosesItsScreen() throws Exception {
        // The server is slow: it holds the plan's answer.
        CountDownLatch answer = new CountDownLatch(1);
        // The backend's private routes map is read by reflection so the plan-detail route can be
        // swapped.
        Map<String, Object> routes = ReflectionHelpers.getField(backend, "routes");
        // The original handler is kept so that the replacement can forward to it.
        Object planDetails = routes.get("subscription/view_plan_details");
        // Route is a nested type, loaded by its binary name so that a proxy can implement it.
        Class<?> route = Class.forName("com.galridex.backend.BackendServer$Route");
        // Every call on the proxy waits on the answer latch before it goes on; this test does not
        // count the latch down.
        routes.put("subscription/view_plan_details", Proxy.newProxyInstance(route.getClassLoader(), new Class<?>[]{route}, (proxy, method, args) -> {
            answer.await();
            // setAccessible lets reflection call the original handler's method even if Route is
            // not public.
            method.setAccessible(true);
            // Any reply is still produced by the original handler with the same arguments.
            return method.invoke(planDetails, args);
        }));
        AppNavigation.getAppNavigationScreen(home, true, 214, 0, "", "", false, "{\"planId\":\"12\"}");
        ActivityController<PlanDetailActivity> controller = Robolectric.buildActivity(PlanDetailActivity.class, LaunchApp.waitForNextActivity()).setup();
        // The user sends the app away while the plan loads, and then the connection drops: the request fails.
        controller.pause().saveInstanceState(new Bundle()).stop();
        // Stopping the server while the request is held makes it fail.
        backend.stop();
        // The sheet closes, and its screen with it.
        idleUntil(() -> controller.get().isFinishing()
                && controller.get().getSupportFragmentManager().findFragmentByTag("subscriptionBottomDialogFragment") == null);
    }

    @Test
    public void aDownloadSheetOpenWhenThePhoneTurnsCloses() throws Exception {
        // A second home screen is built from the signed-in intent so the test has a controller it
        // can rotate.
        ActivityController<HomeBaseTabActivity> controller = Robolectric.buildActivity(HomeBaseTabActivity.class, home.getIntent()).setup();
        // A longer idle lets the new home screen finish its own loading.
        LaunchApp.idle(Duration.ofSeconds(1));
        // A course video's menu opens the sheet of its download qualities.
        CoursesArchievedVideoModel lesson = new CoursesArchievedVideoModel();
        lesson.setVideoId(801);
        // The download URL points at this test's backend, under media/801.mp4.
        lesson.setDownloadurl(backend.getUrl() + "media/801.mp4");
        // The call is given the lesson, its id as a string and the Play labels; it shows the
        // quality sheet under the download tag.
        CommonMethods.createDownlodOptionList(controller.get(), "801", null, lesson, "Play", 0, "", "Play", "", 0);
        LaunchApp.idle(Duration.ofMillis(300));
        // The sheet is attached before the turn.
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("download"));
        // The phone turns: the sheet made again has no video to download, so it closes.
        assertNull(rotate(controller).getSupportFragmentManager().findFragmentByTag("download"));
    }

    @Test
    public void aPayOptionsSheetOpenWhenThePhoneTurnsCloses() throws Exception {
        // The plans screen is built from the video's intent so that its controller can be rotated.
        ActivityController<PaymentPlanActivity> controller = Robolectric.buildActivity(PaymentPlanActivity.class, openPaidVideo()).setup();
        idleUntil(() -> findText(controller.get().getWindow().getDecorView(), "12 months") != null);
        // Pay, on a plan with two ways to pay, opens the sheet so, over the plan's page.
        PaymentPlanFragment page = (PaymentPlanFragment) controller.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PaymentPlanFragment).findFirst().get();
        // Two UserType entries stand for the plan's two ways to pay, each with only its text set.
        ArrayList<UserType> options = new ArrayList<>(List.of(new UserType(), new UserType()));
        options.get(0).setText("Pay once");
        options.get(1).setText("Renew monthly");
        // The sheet is shown in the plan page's child fragment manager and given the page's own
        // click listener.
        SubscriptionBottomDialogFragment.newInstance(controller.get(), page.dialogOnClickListener, options, "12 months")
                .show(page.getChildFragmentManager(), "SubscriptionBottomDialogFragment");
        LaunchApp.idle(Duration.ofMillis(300));
        // After the turn, no fragment's child manager still holds the pay-options sheet.
        assertTrue(rotate(controller).getSupportFragmentManager().getFragments().stream()
                .allMatch(f -> f.getChildFragmentManager().findFragmentByTag("SubscriptionBottomDialogFragment") == null));
    }

    /** A Play video tapped by an unpaid user: the plans screen it asks to open. */
    Intent openPaidVideo() throws Exception {
        // The Play tab is chosen by the activity's TAB_PLAY constant.
        TabLayout bar = home.findViewById(R.id.homeTabLayout);
        bar.getTabAt(HomeBaseTabActivity.TAB_PLAY).view.performClick();
        View play = home.getWindow().getDecorView();
        // The video title is waited for before it is tapped, since the tab loads its list after
        // the click.
        idleUntil(() -> findText(play, "Morning yoga flow") != null);
        tap(findText(play, "Morning yoga flow"));
        // The plans screen is not started here; the caller chooses whether to start it or build a
        // controller.
        return LaunchApp.waitForNextActivity();
    }

    /** The user turns the phone: the screen is made again in the other orientation, and its sheets with it. */
    static <T extends Activity> T rotate(ActivityController<T> controller) {
        // The new configuration is a copy of the current one, so only the orientation changes.
        android.content.res.Configuration turned = new android.content.res.Configuration(controller.get().getResources().getConfiguration());
        // Landscape becomes portrait; any other orientation, portrait or undefined, becomes
        // landscape.
        turned.orientation = turned.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
                ? android.content.res.Configuration.ORIENTATION_PORTRAIT : android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        // Robolectric recreates the activity for the new configuration, and any sheets are
        // restored with it.
        controller.configurationChange(turned);
        LaunchApp.idle(Duration.ofMillis(300));
        // get is read again after the change, so the caller gets the recreated activity and not
        // the old one.
        return controller.get();
    }

    /** The Store tab's whey tile opens its product page. */
    ActivityController<ProductDetailActivity> openProduct() throws Exception {
        // openStoreTab already waits for the whey tile, so it can be tapped at once.
        tap(findText(openStoreTab(), "Whey protein 1 kg"));
        ActivityController<ProductDetailActivity> controller =
                Robolectric.buildActivity(ProductDetailActivity.class, LaunchApp.waitForNextActivity()).setup();
        // The page counts as loaded once the offer price, the last thing filled in, shows.
        idleUntil(() -> findText(controller.get().getWindow().getDecorView(), "Offer Price: \u20b91999") != null);
        return controller;
    }

    /** A tile's Order puts oats in the cart, whose checkout opens. */
    ActivityController<CheckoutActivity> openCheckout() throws Exception {
        // The climb from the oats title finds the tile that holds the Order button.
        View tile = findText(openStoreTab(), "Oats 2 kg");
        while (tile.findViewById(R.id.btnOrder) == null) {
            tile = (View) tile.getParent();
        }
        tile.findViewById(R.id.btnOrder).performClick();
        // An Order tap puts one item in the cart; the stored count of "1" marks that the add has
        // finished.
        idleUntil(() -> "1".equals(CommonMethods.getPreferences(home, "key_health_cart_item_count", 2)));
        // The cart opens from the home screen's cart view.
        home.findViewById(R.id.layCart).performClick();
        Activity cart = LaunchApp.start(LaunchApp.waitForNextActivity());
        idleUntil(() -> findText(cart.getWindow().getDecorView(), "Oats 2 kg") != null);
        // Checkout is built as a controller so callers can rotate it or reach its fields.
        cart.findViewById(R.id.tvCheckout).performClick();
        ActivityController<CheckoutActivity> controller =
                Robolectric.buildActivity(CheckoutActivity.class, LaunchApp.waitForNextActivity()).setup();
        // Checkout counts as ready once the oats line shows.
        idleUntil(() -> findText(controller.get().getWindow().getDecorView(), "Oats 2 kg") != null);
        return controller;
    }

    /** The Store tab's Addresses item, a new address typed in and saved; the address list it returns to. */
    Activity addAddress() throws Exception {
        // The address list is opened from the Store tab's overflow menu.
        Activity addresses = openFromStoreMenu(R.id.actionGalridexAddress);
        assertTrue(addresses instanceof DeliveryAddressActivity);
        addresses.findViewById(R.id.tvAddNewAddress).performClick();
        Activity form = LaunchApp.start(LaunchApp.waitForNextActivity());
        // Each field is found by its id name, resolved at run time with getIdentifier in the
        // form's package.
        String[][] fields = {{"edName", "Asha Rao"}, {"edMobileNo", MOBILE}, {"edEmail", "asha@example.com"},
                {"edAddress", "12 Lake Road, Indiranagar"}, {"edCity", "Bengaluru"}, {"edState", "Karnataka"}, {"edPin", "560038"}};
        for (String[] field : fields) {
            ((TextView) form.findViewById(form.getResources().getIdentifier(field[0], "id", form.getPackageName()))).setText(field[1]);
        }
        // Confirming saves the address and finishes the form.
        form.findViewById(R.id.btnConfirm).performClick();
        idleUntil(form::isFinishing);
        // Robolectric does not deliver the form's result on its own, so the form's result code and
        // intent are handed to the address screen against the intent it started for a result.
        shadowOf(addresses).receiveResult(shadowOf(addresses).getNextStartedActivityForResult().intent,
                shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // The address screen is returned, not the form, so callers can read or finish the list.
        return addresses;
    }

    /** The Store tab's overflow menu item; the screen it opens. */
    Activity openFromStoreMenu(int item) throws Exception {
        androidx.appcompat.widget.Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The menu action runs directly by item id, with no need to open the overflow.
        toolbar.getMenu().performIdentifierAction(item, 0);
        // Callers get the screen the menu item started, already started.
        return LaunchApp.start(LaunchApp.waitForNextActivity());
    }

    /** Taps the Store tab and waits for its catalogue. */
    View openStoreTab() throws InterruptedException {
        TabLayout bar = home.findViewById(R.id.homeTabLayout);
        // The Store tab is index 3 of the home tab bar.
        bar.getTabAt(3).view.performClick();
        View root = home.getWindow().getDecorView();
        // The whey tile showing marks the catalogue as loaded.
        idleUntil(() -> findText(root, "Whey protein 1 kg") != null);
        return root;
    }

    /** Scrolls the list item by item until the text shows; the TextView, or null. */
    static TextView scrollTo(RecyclerView list, String text) {
        // Positions run from 0 to the adapter's count; an empty list returns null at once.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Each scroll is followed by an idle so the row is bound before it is searched.
            LaunchApp.idle(Duration.ofMillis(300));
            TextView found = findText(list, text);
            if (found != null) {
                return found;
            }
        }
        // The text was not found at any position; each step waited 300 ms.
        return null;
    }
}
