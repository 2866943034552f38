package unnamed;

import com.google.android.gms.internal.play_billing.zzfa;
import com.google.android.gms.internal.play_billing.zzfb;
import com.google.android.gms.internal.play_billing.zzfe;
import com.google.android.gms.internal.play_billing.zzff;
import com.google.android.gms.internal.play_billing.zzfh;
import com.google.android.gms.internal.play_billing.zzfj;

/**
 * Builds Play Billing protocol messages.
 */
public final class BillingRequestFactory {
    /**
     * Builds a {@link zzfb} message from the given values and billing result.
     */
    public static zzfb buildRequest(int quantity,
                                    int tariff,
                                    com.android.billingclient.api.e type) {
        zzfa request = zzfb
                .zzv();
        // The nested builder is filled completely before it is handed to the outer builder.
        zzfh tariffData = zzfj
                .zzv();
        tariffData.zzj(type.b());
        tariffData.zzi(type.a());
        // Quantity and tariff are passed through unchanged. Nothing here checks their ranges.
        tariffData.zzk(quantity);

        request.zzi(tariffData);
        request.zzj(tariff);
        return (zzfb) request.zzc();
    }

    /**
     * Builds a {@link zzff} message holding the given value.
     */
    public static zzff buildCountRequest(int quantity) {
        zzfe request = zzff.zzv();
        request.zzi(quantity);
        return (zzff) request.zzc();
    }
}
