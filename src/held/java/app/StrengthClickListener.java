package app;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

public final class StrengthClickListener implements View.OnClickListener {
    private StrengthFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Fragment fragment = this.fragment;
        Intent intent = new Intent(fragment.getActivity(), StrengthActivity.class);
        // Opens StrengthActivity with the fixed strength value 4.
        intent.putExtra("strength", 4);
        fragment.startActivity(intent);
    }

    public StrengthClickListener(StrengthFragment fragment) {
        this.fragment = fragment;
    }
}
