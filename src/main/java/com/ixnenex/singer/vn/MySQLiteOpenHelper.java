package com.ixnenex.singer.vn;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the prebuilt song database from assets to the app's database path, where SqlQuerys
 * opens it.
 */
public class MySQLiteOpenHelper {
	private Context context;

	public MySQLiteOpenHelper(Context context) {
		this.context = context;
	}

	// Copies the database on the first start only; later starts keep the copy.
	public void createDataBase() throws IOException {
		File db = context.getDatabasePath(SqlQuerys.DB_NAME);
		if (db.exists()) {
			return;
		}
		db.getParentFile().mkdirs();
		InputStream in = context.getAssets().open(SqlQuerys.DB_NAME);
		OutputStream out = new FileOutputStream(db);
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		out.close();
		in.close();
	}
}
