/*
 * Adapts a caller-owned list of Song objects to a RecyclerView: each row is a bare TextView made
 * in code, and a tap passes that row's Song to the listener given at construction. The list is
 * kept by reference, so the caller must notify the adapter after changing it.
 */
package com.melbeza.SoundFX.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melbeza.SoundFX.model.Song;

import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public interface OnFileClickListener {
		void onFileClick(Song song);
	}

	private Context context;
	private List<Song> songs;
	private OnFileClickListener listener;

	public FileListAdapter(Context context, List<Song> songs, OnFileClickListener listener) {
		this.context = context;
		this.songs = songs;
		this.listener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; there is a
		// single view type.
		return new RecyclerView.ViewHolder(new TextView(context)) {};
	}

	//each grid cell shows the sound's name, a tap hands the sound on
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final Song song = songs.get(position);
		((TextView) holder.itemView).setText(song.getFileName().replace(".mp3", ""));
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onFileClick(song);
			}
		});
	}

	@Override
	public int getItemCount() {
		return songs.size();
	}
}
