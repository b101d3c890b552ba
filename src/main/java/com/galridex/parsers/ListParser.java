/*
 * Turns a server JSON reply into CoachSelectionModel objects. getCoaches walks the "data" array
 * and passes each element to getCoach. getCoach copies the coach's scalar fields and builds its
 * review, certification, speciality and language lists. Both methods log and absorb exceptions
 * instead of throwing, so callers always get a result back: a list that may be empty, or a model
 * that may be only partly filled.
 */
package com.galridex.parsers;

import com.galridex.constants.CommonMethods;
import com.galridex.models.CoachSelectionModel;
import com.galridex.models.Languages2;
import com.galridex.onboarding.model.CertificationModel;
import com.galridex.onboarding.model.ReviewsModel;
import com.galridex.onboarding.model.SpecialitiesModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no fields. getCoach is public, so a single coach object can also be parsed directly.
 */
public class ListParser {

    /**
     * Returns an empty list when "data" is absent. When "data" is not an array, optJSONArray
     * yields null, the length call throws, and the outer catch returns the empty list as well. The
     * raw-typed list holds only CoachSelectionModel entries.
     */
    public ArrayList getCoaches(JSONObject jsonObject) {
        ArrayList arrayList = new ArrayList();
        if (jsonObject.has("data")) {
            try {
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject coachJson;
                    try {
                        // optJSONObject returns null for a non-object element. getCoach then fails
                        // at its first read, logs it and returns an empty model, which is still
                        // added. The list therefore keeps one entry per array element.
                        coachJson = jsonArray.optJSONObject(i);
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                        coachJson = null;
                    }
                    CoachSelectionModel coachModel = getCoach(coachJson);
                    arrayList.add(coachModel);
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
        return arrayList;
    }

    /**
     * Missing required keys make getString and getJSONArray throw. Only "professionalheadline" and
     * "rating" use optString, which falls back to "". getString also turns numbers into text, so a
     * coachId of 42 becomes "42".
     */
    public final CoachSelectionModel getCoach(JSONObject coachJson) {
        CoachSelectionModel coachModel = new CoachSelectionModel();
        try {
            coachModel.setId(coachJson.getString("coachId").trim());

            coachModel.setCoachHeadline(coachJson.optString("professionalheadline").trim());
            coachModel.setCoachRating(coachJson.optString("rating").trim());
            coachModel.setName(coachJson.getString("coachName").trim());
            coachModel.setEmail(coachJson.getString("coachEmail").trim());
            coachModel.setImage(coachJson.getString("coachImage").trim());
            coachModel.setDescription(coachJson.getString("aboutMe").trim());
            coachModel.setSkill(coachJson.getString("skill").trim());
            coachModel.setBlogLink(coachJson.getString("blogLink").trim());

            // All four arrays are fetched before any list is built, so if any one of them is
            // missing, no list is built at all.
            JSONArray reviewsArray = coachJson.getJSONArray("review");
            JSONArray certificationsArray = coachJson.getJSONArray("certifications");
            JSONArray specialitiesArray = coachJson.getJSONArray("specialities");
            JSONArray languagesArray = coachJson.getJSONArray("languages");
            ArrayList<ReviewsModel> arrayList = new ArrayList<>();
            for (int i = 0; i < reviewsArray.length(); i++) {
                ReviewsModel reviewModel = new ReviewsModel();
                // Every review is kept without filtering, and each one must contain both keys.
                reviewModel.setCoachFeedBackText(reviewsArray.getJSONObject(i).getString("coachFeedBackText"));
                reviewModel.setCoachFeedBackRating(reviewsArray.getJSONObject(i).getString("coachFeedBackRating"));
                arrayList.add(reviewModel);
            }
            // Entries with an empty, "false" or "0" title are skipped
            ArrayList<CertificationModel> certificationModels = new ArrayList<>();
            for (int j = 0; j < certificationsArray.length(); j++) {
                // The check trims the title but stores it as received. " Yoga " passes and is
                // saved with its spaces, while " FALSE " trims to "FALSE" and is dropped. Each
                // kept entry must also have description, endDate and startDate.
                if ((certificationsArray.getJSONObject(j).getString("title").trim().length() > 0)
                        && (!certificationsArray.getJSONObject(j).getString("title").trim().equalsIgnoreCase("false"))
                        && (!certificationsArray.getJSONObject(j).getString("title").trim().equalsIgnoreCase("0"))) {
                    CertificationModel certficationModel = new CertificationModel();
                    certficationModel.setTitle(certificationsArray.getJSONObject(j).getString("title"));
                    certficationModel.setDescription(certificationsArray.getJSONObject(j).getString("description"));
                    certficationModel.setEndDate(certificationsArray.getJSONObject(j).getString("endDate"));
                    certficationModel.setStartDate(certificationsArray.getJSONObject(j).getString("startDate"));
                    certificationModels.add(certficationModel);
                }
            }

            ArrayList<SpecialitiesModel> specialitiesModels = new ArrayList<>();
            for (int k = 0; k < specialitiesArray.length(); k++) {
                // Uses the same title rule and the same required keys as certifications.
                if ((specialitiesArray.getJSONObject(k).getString("title").trim().length() > 0)
                        && (!specialitiesArray.getJSONObject(k).getString("title").trim().equalsIgnoreCase("false"))
                        && (!specialitiesArray.getJSONObject(k).getString("title").trim().equalsIgnoreCase("0"))) {
                    SpecialitiesModel specialitiesModel = new SpecialitiesModel();
                    specialitiesModel.setTitle(specialitiesArray.getJSONObject(k).getString("title"));
                    specialitiesModel.setDescription(specialitiesArray.getJSONObject(k).getString("description"));
                    specialitiesModel.setEndDate(specialitiesArray.getJSONObject(k).getString("endDate"));
                    specialitiesModel.setStartDate(specialitiesArray.getJSONObject(k).getString("startDate"));
                    specialitiesModels.add(specialitiesModel);
                }
            }

            ArrayList<Languages2> languages2s = new ArrayList<>();
            for (int l = 0; l < languagesArray.length(); l++) {
                if ((languagesArray.getJSONObject(l).getString("title").trim().length() > 0)
                        && (!languagesArray.getJSONObject(l).getString("title").trim().equalsIgnoreCase("false"))
                        && (!languagesArray.getJSONObject(l).getString("title").trim().equalsIgnoreCase("0"))) {
                    Languages2 languages2 = new Languages2();
                    languages2.setTitle(languagesArray.getJSONObject(l).getString("title"));
                    languages2.setDescription(languagesArray.getJSONObject(l).getString("description"));
                    languages2.setEndDate(languagesArray.getJSONObject(l).getString("endDate"));
                    languages2.setStartDate(languagesArray.getJSONObject(l).getString("startDate"));
                    languages2s.add(languages2);
                }
            }

            // The lists are attached only here. An exception anywhere earlier leaves all four
            // unset, while any scalar fields set before the failure remain on the returned model.
            coachModel.setSpecialities(specialitiesModels);
            coachModel.setReviewsModelArrayList(arrayList);
            coachModel.setCertificationModels(certificationModels);
            coachModel.setLanguages(languages2s);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return coachModel;
    }
}
