package com.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.galridex.backend.BackendServer;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.models.AddEditLogResponse;
import com.galridex.models.FetchWaterByRangeResponse;
import com.galridex.models.ProfileData;
import com.galridex.models.SendLocationResponse;
import com.galridex.models.login.VerifyExistingUserByEmailData;
import com.galridex.models.login.VerifyExistingUserByEmailResponse;
import com.galridex.models.healthstore.PaymentResponse;
import com.galridex.models.login.VerifyOTPResponse;
import com.network.caching.CacheAPI;
import com.network.caching.CacheUtil;
import com.network.encryption.EncryptionGenerator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.Map;
import java.util.function.Consumer;

import retrofit2.Response;

/**
 * The app's own NetworkManager against the backend stand-in, as the start and log screens call it:
 * the key exchange, a login with the OTP the server made, and a water log stored and read back; a
 * cart payment sent; the response cache kept apart per request and key.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        CommonMethods.saveDefaultBaseUrl(context, server.getUrl());
        // The manager is one for the process, and the app keeps the user id in memory too: an
        // earlier test's user stays in both.
        NetworkManager.updateHeaders();
        ProfileData.userId = null;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void keyExchangeOtpLoginAndAWaterLogReadBack() throws Exception {
        keyExchange();

        // NewLoginActivity: mobile number, then the OTP; a wrong one is refused.
        Map<String, Object> mobile = query();
        mobile.put("mobile", "9800000002");
        mobile.put("extention", "+91");
        mobile.put("type", "mobile");
        call(cb -> NetworkManager.getInstance().request(context, mobile, REQUEST.CHECK_EMAIL, cb));
        String otp = server.getOtp("+919800000002");
        mobile.put("otp", otp.equals("000000") ? "111111" : "000000");
        assertNotEquals(200, verify(mobile).getCode());
        mobile.put("otp", otp);
        VerifyOTPResponse verified = verify(mobile);
        assertEquals("new", verified.getData().getAction());

        // NewSignupActivity creates the user; the app keeps its id and token for the calls that follow.
        mobile.remove("otp");
        mobile.put("playerType", "free");
        VerifyExistingUserByEmailData user = ((VerifyExistingUserByEmailResponse) call(cb -> NetworkManager.getInstance()
                .request(context, CommonMethods.getBaseUrl(context) + "sso/create_user", mobile, REQUEST.NEW_USER, cb)).body()).getData();
        assertFalse(user.getGalridexUserId().isEmpty());
        ProfileData.saveUserId(context, user.getGalridexUserId());
        ProfileData.saveAccessToken(context, user.getGalridexAccessToken());

        // LogWaterActivity.sendWaterToServer, then the range the water graph reads.
        String today = LocalDate.now().toString();
        Map<String, Object> water = query();
        water.put("data", "[{\"amountInMl\":300,\"localWaterId\":4,\"date\":\"" + today + "\",\"status\":\"new\"}]");
        AddEditLogResponse added = (AddEditLogResponse) call(cb -> NetworkManager.getInstance()
                .request(context, water, REQUEST.ADD_WATER, cb)).body();
        assertEquals(200, added.getCode());
        assertEquals("4", added.getData().get(0).getLocalWaterId());

        Map<String, Object> range = query();
        range.put("date", today);
        range.put("dataInDepth", 3);
        FetchWaterByRangeResponse read = (FetchWaterByRangeResponse) call(cb -> NetworkManager.getInstance()
                .request(context, range, REQUEST.FETCH_WATER_BY_RANGE, cb)).body();
        assertEquals("300", read.getFetchWaterByRangeDataModels().get(0).getAmountInMl());
        assertEquals(added.getData().get(0).getServerWaterId(), read.getFetchWaterByRangeDataModels().get(0).getServerWaterId());
    }

    @Test
    public void cartPaymentReachesTheServerAsTheSignedInUser() throws Exception {
        signIn("9800000003");
        Map<String, Object> cart = query();
        cart.put("productsJson", "[{\"productId\":\"1\",\"quantity\":1}]");
        cart.put("addressId", "1");
        PaymentResponse payment = (PaymentResponse) call(cb -> NetworkManager.getInstance()
                .request(context, cart, REQUEST.INITIATE_CART_PAYMENT, cb)).body();
        // The stand-in takes no payment: a signed-in user's cart payment is answered unpaid.
        assertEquals(402, payment.getCode());
    }

    @Test
    public void keyedCacheEntriesStayApartFromOtherRequests() {
        // A request one ordinal digit shorter, with that digit and the key as its own key, or with
        // that digit alone against the bare ordinal, used to make the same tag.
        REQUEST habit = REQUEST.FETCH_HABIT_DISCUSSION;
        REQUEST other = REQUEST.values()[habit.ordinal() / 10];
        String digit = String.valueOf(habit.ordinal() % 10);
        CacheUtil.cache(new CacheAPI(habit, CacheUtil.TYPE.DYNAMIC, "all habits"));
        CacheUtil.cache(new CacheAPI(habit, "12", CacheUtil.TYPE.DYNAMIC, "habit 12"));
        CacheUtil.cache(new CacheAPI(other, digit, CacheUtil.TYPE.DYNAMIC, "other"));
        CacheUtil.cache(new CacheAPI(other, digit + "12", CacheUtil.TYPE.DYNAMIC, "other 12"));

        assertEquals("\"all habits\"", CacheUtil.retrieve(habit));
        assertEquals("\"habit 12\"", CacheUtil.retrieve(habit, "12"));
        assertEquals("\"other\"", CacheUtil.retrieve(other, digit));
        assertEquals("\"other 12\"", CacheUtil.retrieve(other, digit + "12"));
    }

    /** SEND_LOCATION_TIMEZONE goes out plain and brings the server's public key (CommonApiCalls.sendUserLocation). */
    private void keyExchange() throws Exception {
        Map<String, Object> location = query();
        location.put("location", "IN");
        SendLocationResponse sent = (SendLocationResponse) call(cb -> NetworkManager.getInstance()
                .requestUnencrypted(context, location, REQUEST.SEND_LOCATION_TIMEZONE, cb)).body();
        ProfileData.savePuk(context, sent.getData().getPuk());
        EncryptionGenerator.generateKeyAndIv(context);
        CommonSharedPreferences.setUseEncryptionNewValue(context, "key_use_new_encry", true);
    }

    /** The key exchange, then a new user signed up with the OTP the server made, as the start does. */
    private void signIn(String number) throws Exception {
        keyExchange();

        Map<String, Object> mobile = query();
        mobile.put("mobile", number);
        mobile.put("extention", "+91");
        mobile.put("type", "mobile");
        call(cb -> NetworkManager.getInstance().request(context, mobile, REQUEST.CHECK_EMAIL, cb));
        mobile.put("otp", server.getOtp("+91" + number));
        verify(mobile);
        mobile.remove("otp");
        mobile.put("playerType", "free");
        VerifyExistingUserByEmailData user = ((VerifyExistingUserByEmailResponse) call(cb -> NetworkManager.getInstance()
                .request(context, CommonMethods.getBaseUrl(context) + "sso/create_user", mobile, REQUEST.NEW_USER, cb)).body()).getData();
        ProfileData.saveUserId(context, user.getGalridexUserId());
        ProfileData.saveAccessToken(context, user.getGalridexAccessToken());
    }

    private VerifyOTPResponse verify(Map<String, Object> map) throws Exception {
        return (VerifyOTPResponse) call(cb -> NetworkManager.getInstance().request(context, map, REQUEST.VERIFY_LOGIN, cb)).body();
    }

    private Map<String, Object> query() {
        return NetworkManager.getInstance().getRequestQueryMap();
    }

    /** Makes a request and runs the main looper until its callback has the answer. */
    private Response<?> call(Consumer<NetworkManager.RequestCallback> request) throws Exception {
        Response<?>[] answer = new Response<?>[1];
        boolean[] ok = new boolean[1];
        request.accept(new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST requestId, Response response) {
                ok[0] = true;
                answer[0] = response;
            }

            @Override
            public void onFailure(REQUEST requestId, Response response) {
                answer[0] = response;
            }
        });
        long end = System.currentTimeMillis() + 20000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("request answered", ok[0]);
        return answer[0];
    }
}
