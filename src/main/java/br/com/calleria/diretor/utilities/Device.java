/*
 * Static helpers that read device, storage and connection facts from Android system services and
 * Build constants, and return plain strings, booleans or numbers. Most string getters pass their
 * result through CheckStringValueNull or CheckStringValueZero, so a missing value comes back as an
 * empty string or "0" instead of null. The class keeps no state: each call queries the system
 * again. The methods that take a Context need one that can supply the requested system service.
 */
package br.com.calleria.diretor.utilities;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import java.io.File;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class Device
{
    //region STATIC PUBLIC METHODS

    /**
     *
     * Retorna se o dispositivo é um tablet ou um smartphone
     *
     */
    public static boolean IsTablet (Context context)
    {
        // Masks out the screen size bits and compares them with the large constant. The size
        // constants rise from small through normal and large to extra large, so large and extra
        // large screens both count as tablets.
        return ((context.getResources ().getConfiguration ().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /**
     *
     * Verifica se o aplicativo está conectado à alguma rede (WIFI ou 3G/4G)
     *
     */
    public static boolean IsNetworkAvailable (Context context)
    {
        ConnectivityManager connectivity_manager;
        NetworkInfo         network_info;

        connectivity_manager = (ConnectivityManager) context.getSystemService (Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, so the null check
        // has to come before isConnected.
        network_info         = connectivity_manager.getActiveNetworkInfo ();

        return (network_info != null && network_info.isConnected ());
    }

    /**
     *
     * Retorna string vazia se valor do parâmetro for null
     *
     */
    private static String CheckStringValueNull (String param)
    {
        return (param == null ? "" : param);
    }

    /**
     *
     * Retorna 0 (zero) se valor do parâmetro for null ou vazio
     *
     */
    private static String CheckStringValueZero (String param)
    {
        // Unlike CheckStringValueNull, an empty string also becomes "0", so GetImei never returns
        // an empty string.
        return (param == null || param.isEmpty () ? "0" : param);
    }

    /**
     *
     * Retorna o IMEI do aparelho ou "0" se não disponível
     *
     */
    public static String GetImei (Context context)
    {
        TelephonyManager telephony_manager = (TelephonyManager) context.getSystemService (Context.TELEPHONY_SERVICE);

        // getDeviceId can return null when no id is available; the helper turns that, and an empty
        // id, into "0".
        return Device.CheckStringValueZero (telephony_manager.getDeviceId ());
    }

    /**
     *
     * Retorna o IMEI do aparelho no formato ponto a cada 4 números
     *
     */
    public static String GetImeiDotted (Context context)
    {
        String imei = Device.GetImei (context);
        String imei_formatted;

        // Only a 15-character id is regrouped. For example, 123456789012345 becomes
        // 1234.5678.9012.345, while "0" or an id of any other length comes back unchanged.
        if (imei.length () == 15) {
            imei_formatted  = "";
            imei_formatted += imei.substring (0,  4) + ".";
            imei_formatted += imei.substring (4,  8) + ".";
            imei_formatted += imei.substring (8, 12) + ".";
            imei_formatted += imei.substring (12, 15);
            imei            = imei_formatted;
        }

        return imei;
    }

    /**
     *
     * Retorna o MAC Address para Android Marshmallow
     *
     */
    private static String GetMacAddressAndroidMarshmallow ()
    {
        try {
            String interface_name = "wlan0";
            // Enumerates every interface and stops at the first one named wlan0, ignoring case.
            // Any exception while listing or reading falls through to the catch and yields null.
            List<NetworkInterface> interface_list = Collections.list (NetworkInterface.getNetworkInterfaces ());

            for (NetworkInterface interface_details : interface_list) {
                if (interface_details.getName ().equalsIgnoreCase (interface_name)) {
                    byte[] mac_bytes = interface_details.getHardwareAddress ();

                    // getHardwareAddress returns null when the interface has no address or it
                    // cannot be read; that case is reported as an empty string, not null.
                    if (mac_bytes == null) {
                        return "";
                    }

                    StringBuilder buffer_builder = new StringBuilder ();
                    for (byte mac_byte : mac_bytes) {
                        // Each byte becomes two uppercase hex digits and a colon. %02X formats a
                        // negative byte as its unsigned value, so (byte) 0xAB prints AB and not a
                        // sign-extended number.
                        buffer_builder.append (String.format ("%02X:", mac_byte));
                    }

                    // Drops the trailing colon left by the loop, so six bytes give 17 characters
                    // such as 01:23:45:67:89:AB. The length check keeps an empty address from
                    // calling deleteCharAt(-1).
                    if (buffer_builder.length () > 0) {
                        buffer_builder.deleteCharAt (buffer_builder.length () - 1);
                    }

                    return buffer_builder.toString ();
                }
            }
        } catch (Exception prm_error)
        {
            prm_error.printStackTrace ();
        }

        // Reached when no wlan0 interface exists or the lookup threw; GetMacAddress turns this
        // null into an empty string.
        return null;
    }

    public static String GetMacAddress (Context context)
    {
        String mac_address = "";
        // Below Android M the address comes from WifiManager's connection info; from M on, the
        // network interface list is read instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            WifiManager wifi_manager = (WifiManager) context.getSystemService (Context.WIFI_SERVICE);
            WifiInfo    wifi_info    = wifi_manager.getConnectionInfo ();
            mac_address              = wifi_info.getMacAddress ();
        } else {
            mac_address = Device.GetMacAddressAndroidMarshmallow ();
        }

        // Either branch can produce null, so the result is normalised to an empty string.
        return Device.CheckStringValueNull (mac_address);
    }

    public static String GetHardware ()
    {
        // Joins five Build strings with single spaces. String.format writes any null field as the
        // text null rather than failing.
        String hardware = String.format (
            "%s %s %s %s %s",
            Build.MODEL,
            Build.HARDWARE,
            Build.DEVICE,
            Build.MANUFACTURER,
            Build.DISPLAY
        );

        return Device.CheckStringValueNull (hardware);
    }

    public static String GetPlatform ()
    {
        // Produces text like API 23 (6.0) from the SDK level and the release name.
        String platform = String.format (
            "API %s (%s)",
            Build.VERSION.SDK_INT,
            Build.VERSION.RELEASE
        );

        return Device.CheckStringValueNull (platform);
    }

    /**
     *
     * Retorna a versão do aplicativo
     *
     */
    public static String GetVersionName ()
    {
        // The label is a literal, not read from the installed package; any '-' in it is turned
        // into '.'.
        String version_name = "v2016.04.14";
        version_name = version_name.replace ('-', '.');

        return Device.CheckStringValueNull (version_name);
    }

    /**
     *
     * Retorna o nome da rede da operadora
     *
     */
    public static String GetNetworkOperatorName (Context context)
    {
        TelephonyManager telephony_manager = (TelephonyManager) context.getSystemService (Context.TELEPHONY_SERVICE);
        // The name of the network the phone is registered on, which can differ from the SIM's
        // operator returned by GetSimOperatorName.
        String operator_name = telephony_manager.getNetworkOperatorName ();

        return Device.CheckStringValueNull (operator_name);
    }

    /**
     *
     * Retorna o nome da operadora do sim card
     *
     */
    public static String GetSimOperatorName (Context context)
    {
        TelephonyManager telephony_manager = (TelephonyManager) context.getSystemService (Context.TELEPHONY_SERVICE);
        String operator_name = telephony_manager.getSimOperatorName ();

        return Device.CheckStringValueNull (operator_name);
    }

    /**
     *
     * Retorna o ICCID - Integrated Circuit Card IDentify do sim card
     *
     */
    public static String GetSimSerialNumber (Context context)
    {
        TelephonyManager telephony_manager = (TelephonyManager) context.getSystemService (Context.TELEPHONY_SERVICE);
        // getSimSerialNumber returns null when no SIM serial is available, which becomes an empty
        // string.
        String serial_number = telephony_manager.getSimSerialNumber ();

        return Device.CheckStringValueNull (serial_number);
    }

    /**
     *
     * Retorna data e hora atual do sistema no formato yyyy-MM-dd HH:mm:ss
     *
     */
    public static String GetDate ()
    {
        Locale local_brasil;
        SimpleDateFormat simple_date_format;

        local_brasil         = new Locale ("pt", "BR");
        // Formats the current moment in the device's default time zone. The pattern is all
        // numeric, so month and day names never appear.
        simple_date_format   = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss", local_brasil);

        return simple_date_format.format (Calendar.getInstance ().getTime ());
    }

    /**
     *
     * Retorna a capacidade de memória interna disponível
     *
     */
    public static long GetAvailableInternalMemorySize ()
    {
        File           path;
        StatFs         stat;
        long           block_size;
        long           available_blocks;

        path             = Environment.getDataDirectory ();
        stat             = new StatFs (path.getPath ());
        block_size       = (long) stat.getBlockSize ();
        // Both factors are widened to long before multiplying, so a volume larger than 2 GB does
        // not overflow int. FormatSize then scales the byte count.
        available_blocks = (long) stat.getAvailableBlocks ();

        return Device.FormatSize (available_blocks * block_size);
    }

    /**
     *
     * Retorna a capacidade de memória externa disponível
     *
     */
    public static long GetAvailableExternalMemorySize ()
    {
        // Stays -1 unless external storage is mounted read-write.
        long     available = -1;
        File     path;
        StatFs   stat;
        long     block_size;
        long     available_blocks;

        if (Device.IsExternalMemoryAvailable ()) {
            path             = Environment.getExternalStorageDirectory ();
            stat             = new StatFs (path.getPath ());
            block_size       = (long) stat.getBlockSize ();
            available_blocks = (long) stat.getAvailableBlocks ();
            available        = Device.FormatSize (available_blocks * block_size);
        }

        return available;
    }

    /**
     *
     * Checa se existe memória externa disponível ou não
     *
     */
    private static boolean IsExternalMemoryAvailable ()
    {
        String state = Environment.getExternalStorageState ();
        boolean mExternalStorageAvailable;
        boolean mExternalStorageWriteable;

        // Only a read-write mount counts. A read-only mount sets available but not writable, so
        // the AND returns false for it, as it does for every other state.
        if (Environment.MEDIA_MOUNTED.equals (state)) {
            mExternalStorageAvailable =
            mExternalStorageWriteable = true;
        } else
            if (Environment.MEDIA_MOUNTED_READ_ONLY.equals (state)) {
                mExternalStorageAvailable = true;
                mExternalStorageWriteable = false;
            } else {
                mExternalStorageAvailable =
                mExternalStorageWriteable = false;
            }

        return mExternalStorageAvailable && mExternalStorageWriteable;
    }

    /**
     *
     * Retorna o tamanho em mais alta resolução em KB, MB ou GB
     *
     */
    private static long FormatSize (long size)
    {
        // Divides by 1024 at most twice and attaches no unit. For example, 512 returns 512, 2048
        // returns 2, 1536 returns 1 after truncation, 5,242,880 returns 5, and 3,221,225,472
        // returns 3072.
        if (size < 1024) {
            return size;
        }

        size = size / 1024;
        if (size < 1024) {
            return size;
        }

        size = size / 1024;

        return size;
    }

    /**
     *
     * Verifica de a conexão ativa é WIFI
     *
     */
    public static boolean IsNetworkConnectionWIFI (Context context)
    {
        // Compares against the exact literal returned by GetNetworkConnectionType, so both must
        // keep the same spelling.
        return Device.GetNetworkConnectionType (context).equals ("WIFI");
    }

    /**
     *
     * Retorna o tipo de conexão do dispositivo (WIFI, 2G, 3G, 4G, ?, -)
     *
     */
    public static String GetNetworkConnectionType (Context context)
    {
        ConnectivityManager cm  = (ConnectivityManager) context.getSystemService (Context.CONNECTIVITY_SERVICE);
        NetworkInfo         info = cm.getActiveNetworkInfo ();

        // "-" means no connected network. "?" means connected, but the network is neither Wi-Fi
        // nor mobile, or the mobile subtype is not in the table.
        String network_state = "-";
        if (info != null && info.isConnected ()) {
            network_state = "?";
            if (info.getType () == ConnectivityManager.TYPE_WIFI) {
                network_state = "WIFI";
            } else {
                if (info.getType () == ConnectivityManager.TYPE_MOBILE) {
                    // Mobile subtypes are grouped by generation: EDGE, GPRS, CDMA, 1xRTT and iDEN
                    // give 2G; HSDPA, HSPA, HSPAP, HSUPA, UMTS, the three EV-DO types and eHRPD
                    // give 3G; LTE gives 4G.
                    int network_type = info.getSubtype ();
                    switch (network_type) {
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            network_state = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                            network_state = "2G";
                            break;

                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            network_state = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            network_state = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            network_state = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            network_state = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            network_state = "3G";
                            break;

                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            network_state = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            network_state = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            network_state = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            network_state = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            network_state = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            network_state = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            network_state = "4G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            network_state = "3G";
                            break;

                        default:
                            network_state = "?";
                            break;
                    }
                }
            }
        }

        return network_state;
    }

    //endregion
}
