/*
 * Shows the categories as a ListView built in code, with no layout file: names come from the
 * cat_names array, and a tap starts SoundListActivity carrying that row's id and name as the catid
 * and catname extras.
 */
package com.melbeza.SoundFX;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//listing all categories, a tap opens its sounds
		final String[] catIds = getResources().getStringArray(R.array.cat_ids);
		final String[] catNames = getResources().getStringArray(R.array.cat_names);
		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, catNames));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MainActivity.this, SoundListActivity.class);
				intent.putExtra("catid", catIds[position]);
				intent.putExtra("catname", catNames[position]);
				startActivity(intent);
			}
		});
		setContentView(listView);
	}
}
