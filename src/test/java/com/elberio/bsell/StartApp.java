package com.elberio.bsell;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): the home screen against the backend stand-in with its demo items. Prints the
 * texts it shows and writes target/home.png. Surefire's name patterns leave it out of `mvn test`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends BaseAppTest {

    @Test
    public void start() throws Exception {
        backend.seedDemo();
        MainActivity home = launch(MainActivity.class, new Intent(Intent.ACTION_MAIN));
        RecyclerView grid = home.findViewById(R.id.rvItems);
        waitFor(() -> !home.items.isEmpty() && grid.getChildCount() > 1);
        View screen = home.getWindow().getDecorView();
        System.out.println("Home screen at " + backend.url() + ":");
        for (String text : texts(screen)) {
            System.out.println("  " + text);
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
