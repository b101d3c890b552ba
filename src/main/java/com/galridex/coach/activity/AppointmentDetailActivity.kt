/*
 * Shows the details of a booked coach or doctor call, chosen by the boolean intent extra
 * isCoachCallDetail, which means coach when the extra is absent. onCreate sends one
 * appointment-details request with a type parameter of "coach" or "doctor". The success callback
 * stores the response in appointmentSlotsResponse, and inItView then binds its fields to the
 * layout's views. If the server reports the matching call as done, a preference flag is saved and
 * the onboarding flow is opened. The reschedule button opens CoachIntroCallActivity with the call
 * kind and the scheduled id of this appointment.
 */
package com.galridex.coach.activity

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.branoza.GalriDex.R
import com.galridex.appnavigation.AppNavigation
import com.galridex.constants.CommonMethods
import com.galridex.models.doctor.FecthAppointmentSlotsResponse
import com.galridex.onboarding.CoachIntroCallActivity
import com.galridex.onboarding.OnBoardingNavigation
import com.galridex.utils.ImagesUtils
import com.galridex.widgets.GalriDexTextView
import com.network.NetworkManager
import com.network.REQUEST

import retrofit2.Response

class AppointmentDetailActivity : AppCompatActivity() {
    var reschedule: GalriDexTextView? = null
    var info: GalriDexTextView? = null
    var link: GalriDexTextView? = null
    var callTitle: GalriDexTextView? = null
    var screenTitle: GalriDexTextView? = null
    var description: GalriDexTextView? = null
    var imageView: ImageView? = null
    /**
     * True for a coach call and false for a doctor call; it can be written only inside the class
     * and is set once in onCreate.
     */
    var isCoachCallDetail = true
        private set
    private val FETCH_INFO_API = "nhsuser/appointment_details"

    /**
     * Assigned only in the success callback; inItView reads it, so inItView must not run before a
     * successful response or the lateinit access throws.
     */
    private lateinit var appointmentSlotsResponse: FecthAppointmentSlotsResponse

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_appointment_detail)

        // When the extra is absent the coach default of true stays in place.
        if (intent.hasExtra("isCoachCallDetail")) {
            isCoachCallDetail = intent.getBooleanExtra("isCoachCallDetail", true)
        }

        if (isCoachCallDetail) {
            fetchInfo(FETCH_INFO_API, "coach")
        } else {
            fetchInfo(FETCH_INFO_API, "doctor")
        }
    }

    override fun onBackPressed() {
        // Ends every activity in this task and then the process, so back never returns to an
        // earlier screen.
        finishAffinity()
        System.exit(0)
    }

    fun fetchInfo(navigationUrl: String, type: String) {
        if (CommonMethods.isNetworkAvailable(application)) {
            // Parameters go into the query map held by the NetworkManager singleton; only the type
            // key is set here.
            val parameter = NetworkManager.getInstance().requestQueryMap!!
            parameter["type"] = type
            // The full URL is the configured base URL followed by the relative path, for example
            // the base plus nhsuser/appointment_details.
            val url = CommonMethods.getBaseUrl(application) + navigationUrl
            NetworkManager.getInstance().request(application, url, parameter,
                REQUEST.FETCH_APPOINTMENT_DETAILS, object : NetworkManager.RequestCallback {
                    override fun onSuccess(type: REQUEST, response: Response<*>) {
                        appointmentSlotsResponse = response.body() as FecthAppointmentSlotsResponse
                        // Only a body code of 200 counts as success, and any other code shows the
                        // generic error toast; a null data block shows nothing and raises no
                        // error.
                        if (appointmentSlotsResponse.code == 200) {
                            if (appointmentSlotsResponse.data != null) {
                                if (isCoachCallDetail) {
                                    // A done call sets its preference flag and opens onboarding
                                    // with an empty bundle; finish() only schedules closing, so
                                    // inItView below still runs.
                                    if (appointmentSlotsResponse.data.coachCallDone) {
                                        CommonMethods.saveBooleanPreferences(this@AppointmentDetailActivity,"isCoachCallDone", true)
                                        OnBoardingNavigation.showOnBoardingNavigationFlow(this@AppointmentDetailActivity,Bundle())
                                        finish()
                                    }
                                } else {
                                    if (appointmentSlotsResponse.data.doctorCallDone) {
                                        CommonMethods.saveBooleanPreferences(this@AppointmentDetailActivity, "isDoctorCallDone", true)
                                        OnBoardingNavigation.showOnBoardingNavigationFlow(this@AppointmentDetailActivity,Bundle())
                                        finish()
                                    }
                                }

                                inItView()

                            }

                        } else {

                            showError()
                        }
                    }

                    override fun onFailure(type: REQUEST, error: Response<*>?) {
                        // A network failure gives the same "Error" toast as a non-200 code.
                        showError()
                    }
                })
        } else {
            // Without a connection no request is sent, so the views stay unbound and only the
            // toast appears.
            CommonMethods.shortToast(
                this@AppointmentDetailActivity,
                this@AppointmentDetailActivity.getString(R.string.no_Internet_connection)
            )
        }
    }

    fun showError() {
        Toast.makeText(
            applicationContext, "Error",
            Toast.LENGTH_SHORT
        ).show()
    }

    fun inItView() {
        // Views are looked up and filled only after data has arrived, so until then the layout
        // shows its own defaults.
        imageView = findViewById(R.id.imageView)
        imageView?.visibility = View.VISIBLE
        ImagesUtils.getCircularImage(
            this,
            appointmentSlotsResponse.data.image,
            imageView
        )

        //screenTitle
        screenTitle = findViewById(R.id.screenTitle)
        screenTitle?.text = appointmentSlotsResponse.data.screenTitle

        //description
        description = findViewById<View>(R.id.descriptionNew) as? GalriDexTextView
        description?.text = appointmentSlotsResponse.data.description

        //callTitle
        callTitle = findViewById(R.id.callTitle)
        callTitle?.text = appointmentSlotsResponse.data.callTitle

        //info
        info = findViewById(R.id.info)
        info?.text = appointmentSlotsResponse.data.info

        //link

        link = findViewById(R.id.btnLink)

        // With a link, doctor calls show a fixed underlined label while coach calls show the link
        // text itself, and both open the link on tap. Without a link the text is cleared and no
        // click listener is set.
        if (appointmentSlotsResponse.data.link != null) {
            if (!isCoachCallDetail) {
                var spannableString = SpannableString("Join Using Microsoft Teams")
                var underlineSpan = UnderlineSpan()
                // The underline covers the whole label, from index 0 to its length, with no span
                // flags.
                spannableString.setSpan(underlineSpan, 0, spannableString.length, 0)
                link?.text = spannableString

            } else {
                link?.text = appointmentSlotsResponse.data.link

            }

            link?.setOnClickListener {
                // The tap hands the link to AppNavigation; the other arguments are passed as fixed
                // values.
                AppNavigation.getAppNavigationScreen(
                    this, true, 0, 65, 0, appointmentSlotsResponse.data.link,
                    "", false, ""
                )

            }


        } else {
            link?.text = ""
        }

        reschedule = findViewById(R.id.callMe)

        reschedule?.visibility = View.VISIBLE
        reschedule?.text = appointmentSlotsResponse.data.btnTitle

        // The started screen receives isCoachCall matching this screen's kind and
        // previousAppointmentId taken from scheduledId in the loaded data.
        reschedule?.setOnClickListener {
            val intent = Intent(this, CoachIntroCallActivity::class.java)

            if (isCoachCallDetail) {
                intent.putExtra("isCoachCall", true)
            } else {
                intent.putExtra("isCoachCall", false)
            }
            intent.putExtra("previousAppointmentId",appointmentSlotsResponse.data.scheduledId)
            startActivity(intent)
        }
    }
}
