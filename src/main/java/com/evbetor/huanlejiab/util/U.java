/*
 * Provides stateless static helpers for views, dates, masking, contacts, versions, assets, price
 * and area ranges, and report/message labels. Numeric input often arrives as strings, so nearly
 * every string overload goes through toLong. That method truncates decimals and maps empty or
 * unparsable text to 0, and the lookups then turn out-of-range codes into an empty string or "暂无".
 * Report and commission labels live in fixed tables whose positions or paired codes define the
 * mapping. Changing the order of a table changes every code mapped through it.
 */
package com.evbetor.huanlejiab.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evbetor.huanlejiab.App;
import com.evbetor.huanlejiab.R;
import com.evbetor.huanlejiab.bean.AraeBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The app's small view, format and label helpers.
 */
public class U {

    /** Report states of the first level, by code (ScreenActivity's filter labels). */
    private static final String[] REPORT_TYPES = {"待处理", "已报备", "已带看", "已认购", "已购房", "对佣中", "已对佣", "已结佣"};
    /** Second-level report states: label and code, as ScreenActivity.getNumToString has them. */
    private static final String[][] REPORT_SUB_TYPES = {
            {"待处理", "0"}, {"已报备", "11"}, {"报备审核中", "12"}, {"报备成功", "13"}, {"报备失败", "14"},
            {"报备已过保护期", "15"}, {"已初访", "21"}, {"初访失败(未初访或在报备保护期外初访)", "22"}, {"已复访", "23"},
            {"复访审核成功", "24"}, {"复访审核失败(在到访保护期外复访)", "25"}, {"已认筹(圈存)", "31"},
            {"已认购(含草签)", "32"}, {"认购失败(在到访保护期外认购)", "33"}, {"已网签(已购房)", "41"},
            {"业绩确认中", "51"}, {"业绩确认已通过", "52"}, {"业绩被判定归属甲方", "53"}, {"对佣中", "54"},
            {"可结算(可开发票)", "61"}, {"已结算", "71"}};
    /**
     * The index is the commission state code: 0, 1 or 2.
     */
    private static final String[] COMMISSION_TYPES = {"对佣中", "已对佣", "已结算"};
    /**
     * Index type − 1 gives the title for message types 1 to 4.
     */
    private static final String[] MSG_TITLES = {"系统公告", "报备消息", "佣金消息", "委托消息"};

    public static View getView(int layoutId) {
        // Inflating without a parent drops the root's layout_* attributes, so the caller must set
        // layout params if it needs them.
        return LayoutInflater.from(App.getInstance()).inflate(layoutId, null);
    }

    public static View getView(int layoutId, ViewGroup parent) {
        // The parent supplies the layout params, and attachToRoot is false, so the caller adds the
        // view itself, as list adapters do.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    /** The empty-state view of a list: "暂无" with what is missing. */
    public static View getEmptyView(String what) {
        TextView view = new TextView(App.getInstance());
        // The view is a fixed 200 dp tall and fills the width.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(200)));
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xff999999);
        // For example, "楼盘" gives "暂无楼盘数据", and an empty or null argument gives "暂无数据".
        view.setText("暂无" + (TextUtils.isEmpty(what) ? "" : what) + "数据");
        return view;
    }

    public static String timeFormat(long ms, String pattern) {
        // A new formatter on every call avoids sharing SimpleDateFormat, which is not thread-safe.
        // Times use the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(ms));
    }

    public static String timeFormat(String ms, String pattern) {
        // Empty or unparsable text becomes 0 and so formats as the epoch in the local zone.
        return timeFormat(toLong(ms), pattern);
    }

    public static String timeFormat2(long ms) {
        return timeFormat(ms, "yyyy-MM-dd HH:mm:ss");
    }

    public static String timeFormat2(String ms) {
        return timeFormat2(toLong(ms));
    }

    public static String strTimeFormat(long ms) {
        return timeFormat(ms, "yyyy-MM-dd HH:mm");
    }

    /** Message times: the time of day for today, else the date. */
    public static String strTimeFormat3(long ms) {
        String day = timeFormat(ms, "yyyy-MM-dd");
        // The two days are compared as yyyy-MM-dd text in the local zone. A time from earlier
        // today shows, for example, "09:30", and anything else shows the date, including future
        // days.
        return day.equals(timeFormat(System.currentTimeMillis(), "yyyy-MM-dd")) ? timeFormat(ms, "HH:mm") : day;
    }

    public static String strTimeFormat3(String ms) {
        return strTimeFormat3(toLong(ms));
    }

    /** Date and time of day, separated by one space. */
    public static String getTime(long ms) {
        return timeFormat(ms, "yyyy-MM-dd HH:mm");
    }

    public static String getTime(String time) {
        // Text that is not all digits is taken as an already formatted time and returned as is. A
        // trailing space is added when it has none, so the result always contains a space. A
        // decimal such as "1.5e12" also fails the digits test and is returned unchanged.
        if (time != null && !time.matches("\\d+")) {
            return time.contains(" ") ? time : time + " ";
        }
        return getTime(toLong(time));
    }

    /** A length in seconds as mm:ss. */
    public static String toMinutes(long seconds) {
        // Minutes are not wrapped at an hour: 125 gives "02:05" and 3725 gives "62:05".
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String toMinutes(String seconds) {
        return toMinutes(toLong(seconds));
    }

    /** Masks the middle of a phone number: 138****0000. */
    public static String spiltString(String phone) {
        // Strings shorter than 7 characters and null come back unchanged. Otherwise the first 3
        // and last 4 characters stay, so "13812345678" becomes "138****5678" and a 7-character
        // "1234567" becomes "123****4567".
        if (phone == null || phone.length() < 7) return phone;
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static String hideCardNo(String cardNo) {
        if (cardNo == null || cardNo.length() < 8) return cardNo;
        // This keeps the first and last 4 characters: "6222020200112233" becomes "6222 **** ****
        // 2233". Inputs shorter than 8 characters, and null, are returned as they are.
        return cardNo.substring(0, 4) + " **** **** " + cardNo.substring(cardNo.length() - 4);
    }

    public static void copyOfClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** Name and phone of a contact picked with the contacts picker. */
    public static String[] getPhoneContacts(Context context, Uri uri) {
        // The result always has two entries, name then phone, and either may stay null when the
        // row lacks it.
        String[] contact = new String[2];
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int name = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                if (name >= 0) contact[0] = cursor.getString(name);
                // A URI from a phone picker points at a data row that has the NUMBER column
                // directly. A contact row does not, so its first phone is looked up by contact id
                // in a second query.
                int number = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                if (number >= 0) {
                    contact[1] = cursor.getString(number);
                } else {
                    int id = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                    try (Cursor phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{cursor.getString(id)}, null)) {
                        if (phones != null && phones.moveToFirst()) {
                            contact[1] = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }
                    }
                }
            }
        }
        // Only digits are kept, so "+86 138-1234-5678" becomes "8613812345678".
        if (contact[1] != null) contact[1] = contact[1].replaceAll("[^0-9]", "");
        return contact;
    }

    public static boolean isWeixinAvilible() {
        try {
            // A missing package throws NameNotFoundException, which is the "not installed" answer.
            App.getInstance().getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Greater than 0 when the server's version is newer than the local one, 0 when equal. */
    public static int compareVersion(String server, String local) {
        // Null or blank versions count as having no parts. Each part is compared numerically, and
        // missing or non-numeric parts count as 0.
        String[] a = server == null ? new String[0] : server.trim().split("\\.");
        String[] b = local == null ? new String[0] : local.trim().split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length ? toLong(a[i]) : 0;
            long y = i < b.length ? toLong(b[i]) : 0;
            // The result is only ever 1, -1 or 0. For example, "1.10" against "1.9" gives 1
            // because 10 > 9, and "1.0" against "1" gives 0.
            if (x != y) return x > y ? 1 : -1;
        }
        return 0;
    }

    private static PackageInfo packageInfo() {
        try {
            return App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package should always resolve, so failure here is treated as a broken
            // state rather than returned as null.
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName() {
        return packageInfo().versionName;
    }

    public static String getVersionCode() {
        return String.valueOf(packageInfo().versionCode);
    }

    public static void createDirs(String path) {
        File dir = new File(path);
        // mkdirs also creates any missing parent folders. An existing path is left untouched.
        if (!dir.exists()) dir.mkdirs();
    }

    public static String readLocalJson(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // The asset is read in 8 KB chunks until read() returns -1 at the end.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            // Every failure, including a missing asset, yields an empty string instead of an
            // exception.
            return "";
        }
    }

    /** A tab label for a typed range: "min-max unit", "min unit以上" or "max unit以下". */
    public static String regional(String min, String max, String unit) {
        // For example, ("100", "200", "万") gives "100-200万", ("100", "", "万") gives "100万以上", and
        // two empty bounds give "不限".
        if (TextUtils.isEmpty(min) && TextUtils.isEmpty(max)) return "不限";
        if (TextUtils.isEmpty(max)) return min + unit + "以上";
        if (TextUtils.isEmpty(min)) return max + unit + "以下";
        return min + "-" + max + unit;
    }

    /**
     * Row 0 is always the empty pair meaning no limit, and the bounds are then taken two at a time
     * as min and max. An odd final bound is ignored.
     */
    private static List<AraeBean> ranges(String... bounds) {
        List<AraeBean> list = new ArrayList<>();
        list.add(new AraeBean("", ""));
        for (int i = 0; i + 1 < bounds.length; i += 2) list.add(new AraeBean(bounds[i], bounds[i + 1]));
        return list;
    }

    /** Total-price ranges in 10,000 元, row for row with R.array.totalPrice (row 0: 不限). */
    public static List<AraeBean> TotailPriceList() {
        // The list must keep the same length and order as its string array, because a selected row
        // index picks both the label and the bounds.
        return ranges("0", "100", "100", "200", "200", "300", "300", "500", "500", "99999");
    }

    /** Unit-price ranges in 10,000 元 per m², row for row with R.array.price (row 0: 不限). */
    public static List<AraeBean> priceList() {
        return ranges("0", "1", "1", "2", "2", "3", "3", "5", "5", "9.9999");
    }

    /** Floor-area ranges in m², row for row with R.array.moreArea (row 0: 不限). */
    public static List<AraeBean> getAeraeList() {
        return ranges("0", "50", "50", "90", "90", "120", "120", "150", "150", "99999");
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** True when any of the texts is empty. */
    public static boolean isNull(String... texts) {
        // Any null or empty argument makes this true. Called with no arguments it returns false.
        for (String s : texts) if (TextUtils.isEmpty(s)) return true;
        return false;
    }

    /** True when the price is no usable amount: empty or zero. */
    public static boolean isZero(String price) {
        try {
            // Non-numeric characters are stripped first, so "0.00万" counts as zero and "120万" does
            // not. A price with no parseable digits, such as "面议", reaches the catch and returns
            // false.
            return TextUtils.isEmpty(price) || Double.parseDouble(price.replaceAll("[^0-9.]", "")) == 0;
        } catch (NumberFormatException e) {
            return TextUtils.isEmpty(price);
        }
    }

    private static String label(String code, String... labels) {
        // Codes start at 1: "1" picks the first label. "0", an empty or unparsable code, or one
        // past the end gives "暂无". A decimal such as "2.7" truncates to 2.
        int i = (int) toLong(code) - 1;
        return i >= 0 && i < labels.length ? labels[i] : "暂无";
    }

    public static String getDecorState(String code) {
        return label(code, "毛坯", "简装", "精装", "豪装");
    }

    public static String getWater(String code) {
        return label(code, "民水", "商水");
    }

    public static String getElectric(String code) {
        return label(code, "民电", "商电");
    }

    public static String getGas(String code) {
        return label(code, "有燃气", "无燃气");
    }

    public static String getWarm(String code) {
        return label(code, "集中供暖", "自供暖", "无供暖");
    }

    public static String getWy(String code) {
        return label(code, "住宅", "公寓", "商铺", "写字楼", "别墅");
    }

    public static String getFileType(String url) {
        // Only the last path segment counts, and any query string is cut off. For example,
        // "files/Report.PDF?v=2" gives "pdf", and a dot that appears only in a folder name gives
        // "".
        if (url == null || !url.contains(".")) return "";
        String name = url.substring(url.lastIndexOf('/') + 1);
        int q = name.indexOf('?');
        if (q >= 0) name = name.substring(0, q);
        return name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
    }

    /** The thumbnail of a document by its file type. */
    public static int LpThumbToString(String fileType) {
        // Matching is exact and case-sensitive, so pass the lower-cased result of getFileType. A
        // null type falls through to the generic icon.
        switch (fileType == null ? "" : fileType) {
            case "pdf":
                return R.drawable.ic_file_pdf;
            case "doc":
            case "docx":
                return R.drawable.ic_file_word;
            default:
                return R.drawable.ic_file_other;
        }
    }

    /** Message types 1 to 4: system notices, reports, commission, entrusts. */
    public static int getMsgIcon(Integer type) {
        // Anything other than 1 to 3, including null and 4, gets the entrust icon.
        switch (type == null ? 0 : type) {
            case 1:
                return R.drawable.ic_msg_system;
            case 2:
                return R.drawable.ic_msg_report;
            case 3:
                return R.drawable.ic_msg_commission;
            default:
                return R.drawable.ic_msg_entrust;
        }
    }

    public static String getMsgTilte(Integer type) {
        // Types outside 1 to 4, and null, get the generic "消息" title.
        return type != null && type >= 1 && type <= MSG_TITLES.length ? MSG_TITLES[type - 1] : "消息";
    }

    /** The description of a customer-service card by the kind of thing it shows. */
    public static String getDescType(String type) {
        if ("lp".equals(type)) return "楼盘";
        if ("house".equals(type)) return "户型";
        return "";
    }

    /** The code of a first-level report state, or -1 for a label that is none ("全部"). */
    public static int reportType(String label) {
        // The index in REPORT_TYPES is the code, so "已认购" gives 3.
        for (int i = 0; i < REPORT_TYPES.length; i++) if (REPORT_TYPES[i].equals(label)) return i;
        return -1;
    }

    /** A sub-state's code from its label, full or as short as UpdateReportStatusActivty shows it ("初访失败"). */
    public static String getRePortNumToString(String label) {
        // A label matches either in full or as the part before its bracket. For example, "初访失败"
        // matches "初访失败(未初访或在报备保护期外初访)" and gives "22". A null or unknown label gives "".
        for (String[] t : REPORT_SUB_TYPES) if (t[0].equals(label) || t[0].startsWith(label + "(")) return t[1];
        return "";
    }

    public static String getRePortTypeOneToString(Integer reportType) {
        return reportType != null && reportType >= 0 && reportType < REPORT_TYPES.length ? REPORT_TYPES[reportType] : "";
    }

    public static String getRePortTypeOneToString(String reportType) {
        // Text is converted through toLong, so "3" gives "已认购", while unparsable text becomes 0
        // and gives "待处理".
        return TextUtils.isEmpty(reportType) ? "" : getRePortTypeOneToString((int) toLong(reportType));
    }

    public static String getRePortTypeTwoToString(Integer reportSubType) {
        // The number becomes its decimal text and is looked up by code, so 13 gives "报备成功".
        return reportSubType == null ? "" : getRePortTypeTwoToString(String.valueOf(reportSubType));
    }

    public static String getRePortTypeTwoToString(String reportSubType) {
        for (String[] t : REPORT_SUB_TYPES) if (t[1].equals(reportSubType)) return t[0];
        return "";
    }

    /** A report row's state; a commission state, when given, names it instead. */
    public static String getRePortTypeToString(Integer reportType, String commissionType) {
        // A non-empty commission state overrides the report state. For example, report 4 with
        // commission "1" shows "已对佣" instead of "已购房".
        return TextUtils.isEmpty(commissionType) ? getRePortTypeOneToString(reportType) : getRePortTypYGF(commissionType);
    }

    public static String getRePortTypeToString(String reportType, String commissionType) {
        return TextUtils.isEmpty(commissionType) ? getRePortTypeOneToString(reportType) : getRePortTypYGF(commissionType);
    }

    /** Commission states 0 to 2: 对佣中, 已对佣, 已结算. */
    public static String getRePortTypYGF(Integer commissionType) {
        return commissionType != null && commissionType >= 0 && commissionType < COMMISSION_TYPES.length ? COMMISSION_TYPES[commissionType] : "";
    }

    public static String getRePortTypYGF(String commissionType) {
        // As with report codes, unparsable text becomes 0 and so reads as "对佣中".
        return TextUtils.isEmpty(commissionType) ? "" : getRePortTypYGF((int) toLong(commissionType));
    }

    public static String getRePortTypYGFTwo(Integer commissionSubType) {
        // Commission sub-states share the report sub-state table, so they are looked up by the
        // same codes.
        return commissionSubType == null ? "" : getRePortTypeTwoToString(String.valueOf(commissionSubType));
    }

    public static String getRePortTypYGFTwo(String commissionSubType) {
        return getRePortTypeTwoToString(commissionSubType);
    }

    private static long toLong(String s) {
        try {
            // The value is trimmed, parsed as a double and truncated toward zero: " 12.9 " gives
            // 12. Empty, null or unparsable text gives 0.
            return TextUtils.isEmpty(s) ? 0 : (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
