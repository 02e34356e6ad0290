/*
 * Binds a list of promoted apps to RecyclerView rows. Each row is inflated from promo_item, and on
 * bind its title is set and Picasso loads the banner image into its icon view. The list is kept by
 * reference rather than copied, so the row count is always the current size of the list passed in.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnonex.audioconverter.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/** Shows each promoted app as its icon (loaded from its bannerUrl) above its name. */
public class CrossPromoAdapter extends RecyclerView.Adapter<CrossPromoAdapter.PromoHolder> {
    private final Context context;
    private final ArrayList<CrossPromoItem> apps;

    public CrossPromoAdapter(Context context, ArrayList<CrossPromoItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public PromoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.promo_item, parent, false);
        return new PromoHolder(view);
    }

    @Override
    public void onBindViewHolder(PromoHolder holder, int position) {
        CrossPromoItem app = apps.get(position);
        holder.name.setText(app.getTitle());
        // Picasso loads asynchronously, and a new request into the same ImageView replaces any
        // earlier one from a recycled holder.
        Picasso.with(context).load(app.getBannerUrl()).into(holder.icon);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public static class PromoHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        PromoHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder, so binding needs no findViewById.
            icon = (ImageView) itemView.findViewById(R.id.promo_icon);
            name = (TextView) itemView.findViewById(R.id.promo_name);
        }
    }
}
