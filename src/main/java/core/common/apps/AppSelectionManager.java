package core.common.apps;

import android.content.Context;

import com.galridex.models.AppSelectionDataModel;
import com.galridex.models.AppSelectionResponseModel;

import java.util.ArrayList;

/**
 * The apps of an app-selection response, in the server's order; a response without data gives an
 * empty list.
 */
public class AppSelectionManager {

    public ArrayList<AppSelectionDataModel> getAppList(Context context, AppSelectionResponseModel response) {
        ArrayList<AppSelectionDataModel> apps = new ArrayList<>();
        if (response == null || response.getAppSelectionDataModels() == null) {
            return apps;
        }
        apps.addAll(response.getAppSelectionDataModels());
        return apps;
    }
}
