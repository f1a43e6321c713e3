package com.braroza.cn.movie.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WannaActivityTest {

	/** The wish-list page opens as MovieFrament starts it and lists the movies of the wish-list reply. */
	@Test
	public void listsTheWishedMovies() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WannaActivity.class);
		WannaActivity activity = Robolectric.buildActivity(WannaActivity.class, intent).setup().get();
		assertSame(activity, WannaActivity.getInstance());

		String reply = "{\"RS_CD\":\"00\",\"expectMovieList\":[{\"MOV_CD\":\"M1\",\"MOV_NM\":\"Night Train\",\"BUY_FLAG\":\"2\"}]}";
		new ExpectListResponseHandler(activity).onSuccess(200, null, reply.getBytes());
		assertEquals(1, activity.listView.getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.listView.getVisibility());
		assertEquals(View.GONE, activity.topLayout.getVisibility());
	}
}
