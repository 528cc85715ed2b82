package ru.dalnoto.domofons.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.dalnoto.domofons.R;
import ru.dalnoto.domofons.model.Manufacturer;

/**
 * Lazily built, process-wide list of manufacturers read from the JSON asset named by
 * cgf_manufacturers_file.
 */
public class CloneFactory {
    private static CloneFactory sCloneFactory;
    private static List<Manufacturer> mManufacturerList;
    private static Activity activity;

    /**
     * Must be called before the first getCloneList; the constructor reads the file name through
     * this activity.
     */
    public static void setActivity(Activity act) {
        activity = act;
    }

    /**
     * Runs through Utility.readJsonFile, so Utility.setCtx must also have been called first.
     */
    private CloneFactory()
    {
        // загрузка настроечного файла с данными
        JSONObject jObject = Utility.readJsonFile(activity.getString(R.string.cgf_manufacturers_file));
        JSONArray jArray = jObject.optJSONArray("list");

        // инициализация списка клонов
        mManufacturerList = new ArrayList<>(jArray.length());

        // забиваем список из данных настроечного файла
        for(int i=0;i<jArray.length();i++) {
            // получение идентификатора изображения
            int icon_id = R.drawable.empty;
            // optString with a null fallback tells an absent "icon" key apart from a present one;
            // absent keeps the empty drawable.
            if(jArray.optJSONObject(i).optString("icon", null)!=null)
                icon_id = Utility.getDrawableResourceId(jArray.optJSONObject(i).optString("icon"));

            // The id is the item's position in the "list" array, so reordering the file changes
            // the ids.
            Manufacturer manufacturerItem = new Manufacturer(i,
                    jArray.optJSONObject(i).optString("name") ,
                    icon_id,
                    jArray.optJSONObject(i).optString("file"));
            // добавление производителя в список производителей
            mManufacturerList.add(manufacturerItem);
        }
    }

    public static List<Manufacturer> getCloneList() {
        // The list is built on the first call only; later calls and later setActivity calls return
        // the same list.
        if(sCloneFactory==null)
            sCloneFactory = new CloneFactory();
        // The activity is needed only to build the list, so it is not kept.
        activity = null;

        return mManufacturerList;
    }
}
