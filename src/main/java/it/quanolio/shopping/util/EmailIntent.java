/*
 * Opens a mail app addressed to the support mailbox, with the caller's subject and body followed
 * by a diagnostics block. The block lists device, OS and app version, the guest's email and ID
 * when logged in, whether Bluetooth is on, and whether fine location permission is granted. Any
 * failure while gathering details or starting the app is logged, and the matching default stays in
 * place.
 */
package it.quanolio.shopping.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import org.koin.java.KoinJavaComponent;

import it.quanolio.shopping.R;
import it.quanolio.shopping.api.model.guest.Guest;
import it.quanolio.shopping.api.model.organization.Organization;
import it.quanolio.shopping.auth.AuthFacade;
import it.quanolio.shopping.repository.IGuestRepository;
import it.quanolio.shopping.repository.IOrganizationRepository;

public class EmailIntent {
    @SuppressWarnings("Unhecked")

    private EmailIntent() {
        throw new IllegalStateException("Utility class");
    }

    public static void dispatchMailIntent(Context context, String subject, String body) {
        // Only records whether the permission is granted; no location is read.
        boolean hasLocation = context.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // The string resource is the fallback recipient; it is replaced by the organization's
        // support email whenever an organization is cached.
        String email = context.getString(R.string.support_email);
        String version = "";
        String emailName = "";
        int id = 0;
        // If a repository lookup throws, the exception is logged and id 0, an empty email name and
        // the fallback recipient are kept.
        try {
            IGuestRepository repository = KoinJavaComponent.get(IGuestRepository.class);
            IOrganizationRepository organizationRepository = KoinJavaComponent.get(IOrganizationRepository.class);
            Guest guest = repository.getLocalGuest();
            if (guest != null) {
                id = guest.getId();
                emailName += guest.getEmail();
            }
            Organization organization = organizationRepository.getOrganization();
            if (organization != null) {
                email = organization.getSupportEmail();
            }
        } catch (Exception e) {
            timber.log.Timber.e(e);
        }


        // If the package lookup fails, the version stays an empty string.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version += info.versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            timber.log.Timber.e(e1);
        }

        Intent send = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a bare "mailto:" URI limits the chooser to apps that handle email.
        send.setData(Uri.parse("mailto:"));

        String[] recipients = {email};
        send.putExtra(Intent.EXTRA_EMAIL, recipients);
        send.putExtra(Intent.EXTRA_SUBJECT, subject);
        boolean hasBluetooth = false;
        try {
            // Stays false when the adapter is off, and also when the call throws, for example on a
            // device with no Bluetooth adapter.
            hasBluetooth = BluetoothAdapter.getDefaultAdapter().isEnabled();
        } catch (Exception e) {
            timber.log.Timber.e(e);
        }
        // The guest's email and ID are added only for a logged-in user; otherwise this part is
        // empty.
        String detailsWithOptionalEmail = AuthFacade.isLoggedIn() ? ("Email: " + emailName + "\nID: " + id + "\n") : "";
        send.putExtra(Intent.EXTRA_TEXT, body + "\n________\n \n________\n \n" +
                "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\nOS version: " + Build.VERSION.RELEASE + "\n" +
                "App version: " + version + "\n" +
                detailsWithOptionalEmail +
                "Bluetooth: " + hasBluetooth + "\n" +
                "Location: " + hasLocation);
        // If no app can handle the intent, the exception is only logged and the user sees nothing.
        try {
            context.startActivity(send);
        } catch (Exception e) {
            timber.log.Timber.e(e);
        }
    }
}
