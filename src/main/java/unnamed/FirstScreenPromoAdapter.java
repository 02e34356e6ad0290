package unnamed;

import android.content.Context;

import java.util.ArrayList;

/** The launch screen's grid of promoted apps: the same items as the exit dialog's list. */
public class FirstScreenPromoAdapter extends CrossPromoAdapter {

    public FirstScreenPromoAdapter(Context context, ArrayList<CrossPromoItem> apps) {
        super(context, apps);
    }
}
