/*
 * Shows the name and folder of the file whose path arrives in the "filepath" extra, and offers a
 * button that sends that file to an app the user picks from a chooser.
 */
package com.evnonex.audioconverter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.io.File;

/**
 * Share screen: shows the converted file and shares it with another app.
 */
public class audioshare extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audioshare);

		// The path extra must be present, because new File rejects a null path, so a launch
		// without "filepath" fails here.
		final File file = new File(getIntent().getStringExtra("filepath"));
		((TextView) findViewById(R.id.fileName)).setText(file.getName());
		((TextView) findViewById(R.id.savedIn)).setText("Saved in " + file.getParent());

		findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("audio/*");
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				startActivity(Intent.createChooser(share, "Share audio"));
			}
		});
	}
}
