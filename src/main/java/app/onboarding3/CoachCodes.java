/*
 * Checks the promotional coach codes that users type in, and tracks whether a premium period
 * granted by a code is still running. redeemCode looks up the current month's array in the lazily
 * filled monthCodeLists and accepts a code only on an exact match. It then sets the length of the
 * period: 370 days if the code is also in yearCodes, 14 days if it carries a third-party marker,
 * and 60 days otherwise. Both outcomes go to trackCodeEntry. checkPremiumAndShowRestart compares
 * the stored code_end_date with the current time and, once that is no longer in the future, can
 * show a single restart dialog. State is held in the static arrays, the static month list and the
 * keys kept through f_2.
 */
package app.onboarding3;

import android.app.AlertDialog;
import android.content.Context;

import app.sharing.ActionClickListener;
import analytics.AnalyticsEvents;
import fi.telretix.shye.ShyeApplication;
import fi.seehowyoueat.coach.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Only static members are declared, so callers use the class without instances.
 */
abstract public class CoachCodes {

  /**
   * Each month array sits at its zero-based month index in monthCodeLists. An entry must equal the
   * upper-cased input exactly to be accepted in that month.
   */
  public static final String[] januaryCodes = new String[]{""};
  public static final String[] februaryCodes = new String[]{""};
  public static final String[] marchCodes = new String[]{""};

  public static final String[] aprilCodes = new String[]{
      "#96W-ESL",
      "#X6Q-BDM",
      "#SZQ-TOQ",
      "#1FK-47H",
      "#JMV-MNS",
      "#6WL-9QF",
      "#YS3-DB3",
      "#GD4-8SA",
      "#MB7-EI6",
      "#UCP-V8B",
      "#YTL-QK2",
      "#MRZ-LHF",
      "#LSM-KU8",
      "#8PR-4L9",
      "#Q9N-2SR",
      "#IUK-Z4A",
      "#7QU-M0A",
      "#V9T-AAP",
      "#XSL-Z92",
      "#K44-4MU",
      "#68F-ZF4",
      "#MTB-G3X",
      "#EJH-XDJ",
      "#WX1-D7E",
      "#OTS-POU",
      "#ETW-A3F",
      "#56E-2WH",
      "#9X8-UM9",
      "#HKR-ZRP",
      "#03T-9DN",
      "#CSQ-BMQ",
      "#5NK-X3F",
      "#8OL-92V",
      "#ROR-SNM",
      "#N72-ZVA",
      "#2HS-EQN",
      "#6OM-R9T",
      "#C86-HVS",
      "#PTQ-F1L",
      "#7T5-VLM",
  };

  public static final String[] mayCodes = new String[]{
      "#L4H-YUK",
      "#L2R-LQA",
      "#8WQ-TC6",
      "#BON-7IK",
      "#7CI-JS4",
      "#OB3-OS4",
      "#Y7M-9IG",
      "#L5U-JMA",
      "#W5A-L2M",
      "#HUK-NK6",
      "#2T1-LEL",
      "#FJ3-RGT",
      "#WMC-BYO",
      "#CA5-EO4",
      "#BB0-CL1",
      "#17I-JB4",
      "#664-DKD",
      "#Y3G-IW8",
      "#75X-CQP",
      "#PE3-XA8",
      "#CMY-EIT",
      "#JDH-KPM",
      "#OYR-JVQ",
      "#TIF-SIU",
      "#IJW-CYZ",
      "#0TC-WS2",
      "#BXM-5YG",
      "#C8A-9H8",
      "#KB6-ZAA",
      "#DTO-LM7",
      "#N0X-QEI",
      "#806-G4Q",
      "#AKA-ISC",
      "#17M-B34",
      "#MP7-QWD",
      "#7I4-HA8",
      "#EET-7W8",
      "#A8L-0O5",
      "#WJD-CUR",
      "#6SN-WAH",
  };

  public static final String[] juneCodes = new String[]{
      "#1U9-9R5",
      "#41Y-IUM",
      "#0AY-YAH",
      "#RDK-62R",
      "#8A5-B4A",
      "#ZDB-2U6",
      "#OWH-M8H",
      "#GXY-QT1",
      "#KG1-PAC",
      "#01I-96K",
      "#GV6-SX3",
      "#IX5-HGX",
      "#MRI-B4O",
      "#0H1-B30",
      "#LFQ-TSQ",
      "#VO8-YA2",
      "#5V5-R3U",
      "#9E9-0JQ",
      "#OJM-ZPZ",
      "#53L-965",
      "#K3C-1KS",
      "#PTP-862",
      "#21F-JAR",
      "#A4S-MQI",
      "#O45-9OV",
      "#QK2-GKL",
      "#J9I-6BF",
      "#DGW-GCP",
      "#J1O-RV4",
      "#EFH-3ZH",
      "#KM8-98F",
      "#QJ1-5CG",
      "#UVU-B37",
      "#CHY-T80",
      "#KL6-JK0",
      "#2VC-Z4J",
      "#Y5A-4ZY",
      "#D7S-F4K",
      "#8JN-W4Z",
      "#2AI-09R",
  };

  public static final String[] julyCodes = new String[]{
      "#UBS-IG7",
      "#TPI-2HU",
      "#KHH-5VQ",
      "#MM2-RTH",
      "#ISD-R4L",
      "#0E5-UNY",
      "#N6T-TFE",
      "#TN4-1PZ",
      "#40D-2HI",
      "#26C-35Q",
      "#0YM-L1F",
      "#5H6-H2J",
      "#TMP-2SO",
      "#OVL-U3M",
      "#VQM-Z2L",
      "#EIZ-YMS",
      "#DS2-UTV",
      "#0VS-2LW",
      "#L2E-R4O",
      "#ZQ9-IMP",
      "#KD5-DMY",
      "#JCR-M83",
      "#9SZ-UA9",
      "#BOS-G01",
      "#X0H-3EH",
      "#QWS-95A",
      "#KFJ-URA",
      "#VWW-CB0",
      "#3EN-BJ5",
      "#Z0G-1WS",
      "#KK8-U87",
      "#D7C-67V",
      "#6VS-XZT",
      "#QON-44H",
      "#V3R-0LN",
      "#DDA-ZIA",
      "#N5D-1OH",
      "#S0E-LFL",
      "#LA7-KN3",
      "#70D-QD1",
  };

  public static final String[] augustCodes = new String[]{
      "#MUG-3HC",
      "#XXQ-MN6",
      "#JJS-B6G",
      "#5WX-AHP",
      "#0LB-0BO",
      "#PUH-T0W",
      "#BWS-4ZH",
      "#SB4-CQ3",
      "#WJR-FQW",
      "#QYB-YZH",
      "#U1Z-MP0",
      "#7XB-W8U",
      "#B9K-SX8",
      "#QFE-TG9",
      "#WYW-8BM",
      "#ZSJ-NW4",
      "#N12-IJU",
      "#XO9-JZ4",
      "#80V-29A",
      "#D78-XUW",
      "#EQ8-TY8",
      "#0DK-CDX",
      "#8KH-SBE",
      "#55M-5GS",
      "#W78-DSY",
      "#3UR-9QA",
      "#PP5-JE7",
      "#EYQ-MP7",
      "#3N1-XRZ",
      "#P6G-M2Q",
      "#F8D-LR7",
      "#OY5-IQK",
      "#PAR-EX4",
      "#9BS-M6Y",
      "#3F5-WAL",
      "#KQR-PK2",
      "#QX9-83O",
      "#CSC-RT3",
      "#5T6-55F",
      "#BFD-4HS",
  };

  public static final String[] septemberCodes = new String[]{
      "#RFS-KFW",
      "#KGK-UQ0",
      "#9L7-1N1",
      "#VDH-0HF",
      "#HUK-T9X",
      "#I6Q-49A",
      "#ZYL-7ML",
      "#AGJ-TP6",
      "#E24-NXV",
      "#LR7-QJI",
      "#TB6-9CW",
      "#S2A-292",
      "#359-8ZK",
      "#6IU-R7S",
      "#O4C-NZG",
      "#9FM-RPJ",
      "#8EG-SQG",
      "#WQZ-9XK",
      "#I3R-RMU",
      "#G5J-TMS",
      "#JT6-68R",
      "#LW2-527",
      "#O1B-0MS",
      "#1K2-724",
      "#X73-5BI",
      "#2LW-LV5",
      "#90W-9U9",
      "#321-15Q",
      "#FLS-DNJ",
      "#0G6-MC3",
      "#GDI-PE9",
      "#2UF-4AN",
      "#KKX-IEF",
      "#F6T-KOL",
      "#IRP-0RG",
      "#8D6-SCA",
      "#6IQ-SGR",
      "#ID8-20Y",
      "#A3G-RWY",
      "#5RE-JLJ",
  };

  public static final String[] octoberCodes = new String[]{""};
  public static final String[] novemberCodes = new String[]{""};
  public static final String[] decemberCodes = new String[]{""};

  /**
   * This array is tested only after the monthly match succeeds, so a code here is still rejected
   * unless the current month's array also lists it. Membership stretches the period to 370 days.
   */
  public static final String[] yearCodes = new String[]{
      "#68F-ZF4",
      "#MTB-G3X",
      "#EJH-XDJ",
      "#WX1-D7E",
      "#OTS-POU",
      "#ETW-A3F",
      "#56E-2WH",
      "#9X8-UM9",
      "#HKR-ZRP",
      "#03T-9DN",
      "#CSQ-BMQ",
      "#5NK-X3F",
      "#8OL-92V",
      "#ROR-SNM",
      "#N72-ZVA",
      "#2HS-EQN",
      "#6OM-R9T",
      "#C86-HVS",
      "#PTQ-F1L",
      "#7T5-VLM",
      "#CMY-EIT",
      "#JDH-KPM",
      "#OYR-JVQ",
      "#TIF-SIU",
      "#IJW-CYZ",
      "#0TC-WS2",
      "#BXM-5YG",
      "#C8A-9H8",
      "#KB6-ZAA",
      "#DTO-LM7",
      "#N0X-QEI",
      "#806-G4Q",
      "#AKA-ISC",
      "#17M-B34",
      "#MP7-QWD",
      "#7I4-HA8",
      "#EET-7W8",
      "#A8L-0O5",
      "#WJD-CUR",
      "#6SN-WAH",
      "#K3C-1KS",
      "#PTP-862",
      "#21F-JAR",
      "#A4S-MQI",
      "#O45-9OV",
      "#QK2-GKL",
      "#J9I-6BF",
      "#DGW-GCP",
      "#J1O-RV4",
      "#EFH-3ZH",
      "#KM8-98F",
      "#QJ1-5CG",
      "#UVU-B37",
      "#CHY-T80",
      "#KL6-JK0",
      "#2VC-Z4J",
      "#Y5A-4ZY",
      "#D7S-F4K",
      "#8JN-W4Z",
      "#2AI-09R",
      "#KD5-DMY",
      "#JCR-M83",
      "#9SZ-UA9",
      "#BOS-G01",
      "#X0H-3EH",
      "#QWS-95A",
      "#KFJ-URA",
      "#VWW-CB0",
      "#3EN-BJ5",
      "#Z0G-1WS",
      "#KK8-U87",
      "#D7C-67V",
      "#6VS-XZT",
      "#QON-44H",
      "#V3R-0LN",
      "#DDA-ZIA",
      "#N5D-1OH",
      "#S0E-LFL",
      "#LA7-KN3",
      "#70D-QD1",
      "#EQ8-TY8",
      "#0DK-CDX",
      "#8KH-SBE",
      "#55M-5GS",
      "#W78-DSY",
      "#3UR-9QA",
      "#PP5-JE7",
      "#EYQ-MP7",
      "#3N1-XRZ",
      "#P6G-M2Q",
      "#F8D-LR7",
      "#OY5-IQK",
      "#PAR-EX4",
      "#9BS-M6Y",
      "#3F5-WAL",
      "#KQR-PK2",
      "#QX9-83O",
      "#CSC-RT3",
      "#5T6-55F",
      "#BFD-4HS",
      "#JT6-68R",
      "#LW2-527",
      "#O1B-0MS",
      "#1K2-724",
      "#X73-5BI",
      "#2LW-LV5",
      "#90W-9U9",
      "#321-15Q",
      "#FLS-DNJ",
      "#0G6-MC3",
      "#GDI-PE9",
      "#2UF-4AN",
      "#KKX-IEF",
      "#F6T-KOL",
      "#IRP-0RG",
      "#8D6-SCA",
      "#6IQ-SGR",
      "#ID8-20Y",
      "#A3G-RWY",
      "#5RE-JLJ",
  };

  /**
   * Raw list filled on the first redeemCode call, so index 0 holds januaryCodes and index 11 holds
   * decemberCodes. Being static, it keeps that content for later calls.
   */
  public static final ArrayList monthCodeLists = new ArrayList();

  // Returns true while the stored code end date lies in the future; otherwise shows the restart dialog once
  public static boolean checkPremiumAndShowRestart(Context context) {
    // f_2.b is given ShyeApplication.instance rather than the context argument, which is used only
    // to build the dialog.
    com.google.android.gms.common.f_2 settings = com.google.android.gms.common.f_2.b(ShyeApplication.instance);
    boolean hasCodePremium = settings.c("code_premium", false);
    boolean restartShown = settings.c("code_restart_shown", false);

    Long savedDate = settings.a.getSharedPreferences("shye_profile_settings", Context.MODE_PRIVATE).getLong("code_end_date", 0);
    // 0 is the getLong default, so it stands for no saved end date, and the validity test is
    // skipped.
    if (savedDate != 0) {
      // The preference is read again instead of reusing savedDate. The period counts as valid only
      // while the end instant is strictly after now.
      boolean codeValid = (new Date(settings.a.getSharedPreferences("shye_profile_settings", Context.MODE_PRIVATE).getLong("code_end_date", 0)).after(new Date()));
      if (codeValid) {
        return true;
      }
    }
    // Reached when there is no end date or it has passed. The dialog needs c() to give true for
    // code_premium and false for code_restart_shown.
    if (hasCodePremium && !restartShown) {
      // code_restart_shown is handed to p() with true before the dialog is built, pairing with the
      // restartShown test above.
      settings.p("code_restart_shown", true);
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setMessage(R.string.purchase_over_dialog_text)
          .setTitle(R.string.premium_code_end_restart)
          .setPositiveButton(R.string.button_ok, new ActionClickListener(11));

      AlertDialog dialog = builder.create();
      dialog.show();
    }
    // false is returned whether or not the dialog appeared.
    return false;
  }

  /**
   * Returns true only for an accepted code. Every path after the '#' check ends in trackCodeEntry,
   * and on success show_coach_register_page, code_premium and code_end_date are written through
   * f_2.
   */
  public static boolean redeemCode(String code) {
    // Input without '#' is rejected at once and is not tracked. A null code throws
    // NullPointerException here.
    if (!code.contains("#")) {
      return false;
    }
    // Matching uses the upper-cased form, so lower-case input can match the upper-case entries.
    String coachCode = code.toUpperCase();
    final com.google.android.gms.common.f_2 settings = com.google.android.gms.common.f_2.b(ShyeApplication.instance);
    // "MM" formats the month in the default time zone as two digits. For example, "05" parses to 5
    // and becomes index 4, which selects mayCodes.
    String currentMonth = new SimpleDateFormat("MM").format(new Date());

    int monthNumber = Integer.parseInt(currentMonth) - 1; //Months start from zero Jan=0, Dec=11
    //fill in month codes into list
    if (monthCodeLists.isEmpty()) {
      // The switch places month array i at list index i; this order is what ties monthNumber to
      // the right month.
      for (int i = 0; i < 12; i++) {
        switch (i) {
          case 0:
            monthCodeLists.add(januaryCodes);
            break;
          case 1:
            monthCodeLists.add(februaryCodes);
            break;
          case 2:
            monthCodeLists.add(marchCodes);
            break;
          case 3:
            monthCodeLists.add(aprilCodes);
            break;
          case 4:
            monthCodeLists.add(mayCodes);
            break;
          case 5:
            monthCodeLists.add(juneCodes);
            break;
          case 6:
            monthCodeLists.add(julyCodes);
            break;
          case 7:
            monthCodeLists.add(augustCodes);
            break;
          case 8:
            monthCodeLists.add(septemberCodes);
            break;
          case 9:
            monthCodeLists.add(octoberCodes);
            break;
          case 10:
            monthCodeLists.add(novemberCodes);
            break;
          case 11:
            monthCodeLists.add(decemberCodes);
            break;
        }
      }
    }

    // The cast is needed because the list is raw. Only the current month's array is consulted, so
    // a code listed only for another month is rejected.
    String[] monthCode = (String[]) monthCodeLists.get(monthNumber);
    boolean correctMonthCode = false;
    //loop through month code list until correct code has been found
    for (String mc : monthCode) {
      // The comparison is exact and case-sensitive against the upper-cased input, and the first
      // hit ends the loop.
      if (mc.equals(coachCode)) {
        correctMonthCode = true;
        break;
      }
    }

    if (!correctMonthCode) {
      // A miss is tracked with the input as typed, not the upper-cased form, and returns before
      // anything is stored.
      trackCodeEntry(code, false);
      return false;
    } else {
      // Set for every accepted code, before the period length is worked out.
      settings.p("show_coach_register_page", true);
    }

    Date currentDate = new Date();
    Date endDate;
    // Calendar.add on DATE carries over month and year ends, so the added days are counted from
    // the current moment.
    Calendar c = Calendar.getInstance();
    c.setTime(currentDate);

    boolean yearCode = false;
    //Check if entered code is yearly code
    for (String yc : yearCodes) {
      // For codes shaped like the entries, contains amounts to equality.
      if (yc.contains(coachCode)) {
        yearCode = true;
        break;
      }
    }

    // The year test comes first, so a year code that also contains YOA, LAB or HUU still gets 370
    // days.
    if (yearCode) {
      c.add(Calendar.DATE, 370);
    } else if (isThirdPartyCode(coachCode)) {
      c.add(Calendar.DATE, 14); // Third party codes last for two weeks.
    } else {
      // Any other accepted code gets 60 days.
      c.add(Calendar.DATE, 60);
    }
    endDate = c.getTime();
    // A second handle from f_2.b is used for the writes.
    com.google.android.gms.common.f_2 settings2 = com.google.android.gms.common.f_2.b(ShyeApplication.instance);
    settings2.p("code_premium", true);

    // The end instant is passed as epoch milliseconds under code_end_date, the same key name
    // checkPremiumAndShowRestart reads with getLong.
    settings2.s("code_end_date", endDate.getTime());

    // Success is tracked with the input as typed.
    trackCodeEntry(code, true);
    return true;
  }

  /**
   * The code is upper-cased first, so a marker matches in any case and anywhere in the code.
   */
  public static boolean isThirdPartyCode(String code) {
    String upperCaseCode = code.toUpperCase();
    return upperCaseCode.contains("YOA") ||
        upperCaseCode.contains("LAB") ||
        upperCaseCode.contains("HUU");
  }

  /**
   * Builds the analytics parameters for a code attempt from the raw input. Its marker and year
   * tests are therefore case-sensitive, unlike those in redeemCode.
   */
  public static void trackCodeEntry(String code, Boolean isCorrectCode) {
    String thirdPartyCode = "";
    // The three checks have no else, so when several markers appear the last one wins: HUU over
    // LAB over YOA.
    if (code.contains("YOA")) {
      thirdPartyCode = "YOA";
    }
    if (code.contains("LAB")) {
      thirdPartyCode = "LAB";
    }
    if (code.contains("HUU")) {
      thirdPartyCode = "HUU";
    }

    boolean yearCode = false;
    // This is the same test as in redeemCode but on the raw input, so lower-case input gives
    // is_year_code false even when redeemCode used the 370-day period.
    for (String yc : yearCodes) {
      if (yc.contains(code)) {
        yearCode = true;
        break;
      }
    }

    int defaultValue = AnalyticsEvents.DEFAULT_VALUE;
    // page_id is fixed to ob_sign_up_page, the id RegisterFragment logs for the sign-up page.
    HashMap<String, Object> eventParams = new HashMap<>();
    eventParams.put("code", code);
    eventParams.put("is_correct_code", isCorrectCode);
    eventParams.put("is_year_code", yearCode);
    eventParams.put("third_party_code", thirdPartyCode);
    eventParams.put("page_id", "ob_sign_up_page");
  }
}
