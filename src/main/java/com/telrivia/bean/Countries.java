/*
 * Builds a list of display names paired with zone codes. The constructor first reads
 * countries.json from the app assets into a code-to-[en, zh] map and a locale-to-code map. It then
 * matches each "zone" entry of the given maps against those codes. After the matches, Canada with
 * code "1" is appended. A failure while reading or parsing the asset is swallowed, leaving output
 * with whatever rows were added before it.
 */
package com.telrivia.bean;

import android.content.Context;

import com.tool.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Countries implements Serializable {
    private List<String[]> output;
    /**
     * Keyed by numeric code; a later JSON entry with the same code replaces the earlier names.
     */
    private Map<Integer, String[]> codeNcountry = new HashMap<Integer,String[]>();
    /**
     * Maps each entry's locale string to its code; for a duplicate locale the last code read wins.
     * getLocaleNCode hands out this map itself, not a copy.
     */
    private Map<String,Integer> localeNCode=new HashMap<String,Integer>();
    public Map<String, Integer> getLocaleNCode() {
        return localeNCode;
    }

    /**
     * Builds rows of (name, zone). A zone is kept only if countries.json lists its code, and the
     * name comes from index 1 or 0 of that entry, chosen by utils.isChinese().
     */
    public Countries(List<HashMap<String,String>> countries, Context context) {
    output=new ArrayList<String[]>();
      try {
          StringBuffer stringBuffer = new StringBuffer();
          BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(context.getAssets().open("countries.json")));
          try {
              String aLine;
              while ((aLine = bufferedReader.readLine()) != null)stringBuffer.append(aLine);
          } finally {
              bufferedReader.close();
          }
          JSONArray jsonArray = new JSONArray(stringBuffer.toString());
          for (int i=0;i<jsonArray.length();i++){
              JSONObject tmp = jsonArray.getJSONObject(i);
              // getInt and getString throw JSONException on a missing key, which ends the whole
              // outer try and skips the remaining entries, the zone matching and the Canada row.
              int code = tmp.getInt("code");
              String en = tmp.getString("en");
              String zh = tmp.getString("zh");
              String locale = tmp.getString("locale");//"CN"
              String[] eachCountry = new String[2];
              eachCountry[0] = en;
              eachCountry[1] = zh;
              codeNcountry.put(code, eachCountry);
              localeNCode.put(locale,code);
          }
          for (HashMap<String, String> aCountry : countries) {
              for (Map.Entry<String, String> entry : aCountry.entrySet()) {
                  if(entry.getKey().equals("zone")){
                      try {
                          // A value that is not an integer throws here and the empty catch skips
                          // only that entry. Example: zone "12" listed in the file yields [name,
                          // "12"], while "abc" adds nothing.
                          int zone = Integer.valueOf(entry.getValue());
                          if (!codeNcountry.containsKey(zone)) {
                              continue;
                          }
                          String localeOfEachZone = utils.isChinese() ? codeNcountry.get(zone)[1] : codeNcountry.get(zone)[0];
                          output.add(new String[]{localeOfEachZone, entry.getValue()});
                      }catch (Exception e){

                      }
                  }
              }
          }
          String specialCountry = utils.isChinese()?"加拿大":"Canada";
          // Added after the loop in all cases, so Canada appears even if no input zone is 1, and
          // twice if the input holds zone "1" and the file lists code 1.
          output.add(new String[]{specialCountry, "1"});
      }catch (Exception e){}
  }

    public List<String[]> getList(){
        return output;
    }
}
