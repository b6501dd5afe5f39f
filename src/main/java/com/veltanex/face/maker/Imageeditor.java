/*
 * Lets the user put chosen gadget pictures and editable text over a base photo, then captures the
 * result. Each gadget button starts Gadgets with a category index 1 to 12. The returned bitmap
 * goes to stickerView, and addGadgetView also adds a touch-enabled ImageView to dragLayer. onTouch
 * moves, scales and rotates such a view through the Matrix stored in its tag. The text buttons
 * reach onClick, which opens dialogs that change one shared textView. The "next" menu item
 * snapshots canvasLayout into the static finalBitmap before Finalactivity starts.
 */
package com.veltanex.face.maker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.veltanex.face.maker.adapter.FontAdapter;
import com.veltanex.face.maker.touch.TextFitter;
import com.veltanex.face.maker.util.Geometry;
import com.veltanex.face.maker.util.TextColorListener;
import com.veltanex.face.maker.changelook.AbsoluteLayout;
import com.veltanex.face.maker.changelook.DragController;
import com.veltanex.face.maker.changelook.DragLayer;
import com.veltanex.face.maker.customviews.StickerView;

import yuku.ambilwarna.AmbilWarnaDialog;

public class Imageeditor extends Activity implements View.OnClickListener, View.OnTouchListener{
    RelativeLayout canvasLayout;
    /**
     * Static, so the captured bitmap outlives this activity instance; it is filled only when the
     * next action is chosen, and is null before that.
     */
    static Bitmap finalBitmap;
    public static DragLayer[] dragLayers=new DragLayer[25];
    private DragController dragController;
    private DragLayer dragLayer;
    /**
     * Bitmap from the last accepted gadget result; it keeps its old value when a result does not
     * go through addGadgetView.
     */
    Bitmap wallBitmap;
    /**
     * Category number read back from the Gadgets result; 0 when the extra is absent.
     */
    int selectedIndex;
    /**
     * Id for the next gadget view; ids are handed out 1, 2, 3 and so on, one per added view.
     */
    int nextViewId = 1;
    ImageView frameView;
    private Toolbar toolbar;
    private AdView adView;
    private InterstitialAd interstitialAd;
    private StickerView stickerView;

    ImageButton glipsButton;
    ImageButton eyeButton;
    ImageButton headButton;
    ImageButton beardButton;
    ImageButton gogglesButton;
    ImageButton noseButton;
    ImageButton gearButton;
    ImageButton tieButton;
    ImageButton hairButton;
    ImageButton cigarButton;
    ImageButton maskButton;
    ImageButton horrorButton;



    private TextView textView;
    private ImageButton fontButton;
    private ImageButton sizeButton;
    private ImageButton colorButton;
    private ImageButton shadowButton;
    private ImageButton editButton;
    private RelativeLayout textLayout;


    String fontFileName=null;
    private RelativeLayout shutterTextLayout;
    /**
     * Text size in the units TextView.setTextSize(float) takes; the size dialog keeps it between
     * 20 and 55.
     */
    private int textSize=30;
    /**
     * Screen width in pixels, used as both sides of the square text area.
     */
    private int screenSize;
    private Paint paint;



    /**
     * Takes the bitmap from the "wall_id" extra and adds a new ImageView to dragLayer with the
     * next id, its own Matrix and this activity as touch listener.
     */
    public void addGadgetView(Intent data) {
        ImageView iv = new ImageView(this);
        // The extra is read as a plain object and cast, so it must hold a Bitmap.
        wallBitmap = (Bitmap) data.getExtras().get("wall_id");
        // The view is attached before its id and tag are set; nothing reads them in between.
        dragLayer.addView(iv);
        iv.setId(nextViewId);
        nextViewId++;
        // Each gadget view keeps its own matrix, which onTouch works on.
        iv.setTag(new Matrix());
        iv.setOnTouchListener(this);
    }

    /**
     * Only request code 1 with RESULT_OK is handled; cancelled or other results fall through to
     * the superclass call alone.
     */
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        if( (requestCode == 1) && (resultCode == RESULT_OK) )
        {
            // The key read here is "index1", not the "index" extra the buttons send.
            selectedIndex=data.getIntExtra("index1", 0);
            // Each of the twelve branches makes the same addGadgetView call, so the index 1 to 12
            // affects nothing beyond passing the check. Any other value adds no view.
            if(selectedIndex==1)
            {addGadgetView(data);}
            if(selectedIndex==2)
            {addGadgetView(data);}
            if(selectedIndex==3)
            {addGadgetView(data);}
            if(selectedIndex==4)
            {addGadgetView(data);}
            if(selectedIndex==5)
            {addGadgetView(data);}
            if(selectedIndex==6)
            {addGadgetView(data);}
            if(selectedIndex==7)
            {addGadgetView(data);}
            if(selectedIndex==8)
            {addGadgetView(data);}
            if(selectedIndex==9)
            {addGadgetView(data);}
            if(selectedIndex==10)
            {addGadgetView(data);}
            if(selectedIndex==11)
            {addGadgetView(data);}
            if(selectedIndex==12)
            {addGadgetView(data);}

            // The sticker is added for every OK result, using whatever wallBitmap holds at this
            // point. With an index outside 1 to 12 that is the bitmap from an earlier result, or
            // null if none came before.
            stickerView.addSticker(wallBitmap,null);
        }

        super.onActivityResult(requestCode, resultCode, data);

    }






    /**
     * If the default back handling throws, the exception is swallowed and the activity is finished
     * directly, so back always leaves the screen.
     */
    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        }catch(Exception e) {
            finish();
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.editor);
        // screenSize must be set before initTextViews, which sizes the text area and the fitter
        // from it.
        screenSize= Geometry.getScreenWidth(this);
        adView = (AdView) findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        interstitialAd = new InterstitialAd(this);
        // The interstitial needs its ad unit id before loadInterstitialAd asks for an ad.
        interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_id));
        loadInterstitialAd();
        initTextViews();
        stickerView = (StickerView) findViewById(R.id.sticker_view);

        dragController = new DragController(this);
        // The controller and the layer must be linked both ways before any drag starts.
        dragLayer=(DragLayer)findViewById(R.id.drag_layer);



        dragLayer.setDragController(dragController);
        frameView=(ImageView)findViewById(R.id.frame);
        dragController.setDragLayer(dragLayer);

        glipsButton=(ImageButton)findViewById(R.id.Glips);
        canvasLayout=(RelativeLayout)findViewById(R.id.draglayout);
        eyeButton=(ImageButton)findViewById(R.id.geye);
        headButton=(ImageButton)findViewById(R.id.Ghead);
        beardButton=(ImageButton)findViewById(R.id.Gdadhi);
        gogglesButton=(ImageButton)findViewById(R.id.Ggoggles);
        noseButton=(ImageButton)findViewById(R.id.Gnose);
        gearButton=(ImageButton)findViewById(R.id.Gear);
        tieButton=(ImageButton)findViewById(R.id.Gtie);
        hairButton=(ImageButton)findViewById(R.id.Ghair);
        cigarButton=(ImageButton)findViewById(R.id.Gcigar);
        maskButton = (ImageButton)findViewById(R.id.Gmask);
        horrorButton=(ImageButton)findViewById(R.id.Ghorror);


        // The twelve gadget buttons differ only in the index extra, 1 to 12; all use request code
        // 1, which onActivityResult checks.
        glipsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent gadgetIntent = new Intent(
                        getApplicationContext(), Gadgets.class);
                gadgetIntent.putExtra("index", 1);
                startActivityForResult(gadgetIntent, 1);
            }
        });

        eyeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent gadgetIntent=new Intent(
                        getApplicationContext(), Gadgets.class);
                gadgetIntent.putExtra("index",2);
                startActivityForResult(gadgetIntent, 1);

            }
        });
        headButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent gadgetIntent=new Intent(
                        getApplicationContext(), Gadgets.class);
                gadgetIntent.putExtra("index",3);
                startActivityForResult(gadgetIntent, 1);


            }
        });
        beardButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent gadgetIntent=new Intent(
                        getApplicationContext(), Gadgets.class);
                gadgetIntent.putExtra("index", 4);
                startActivityForResult(gadgetIntent, 1);
            }
        });
        gogglesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent gadgetIntent=new Intent(
                        getApplicationContext(), Gadgets.class);
                gadgetIntent.putExtra("index", 5);
                startActivityForResult(gadgetIntent, 1);
            }
        });
        noseButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent gadgetIntent=new Intent(
                        getApplicationContext(), Gadgets.class);
                gadgetIntent.putExtra("index",6);
                startActivityForResult(gadgetIntent, 1);
            }
        });
        gearButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent gadgetIntent=new Intent(
                        getApplicationContext(), Gadgets.class);
                gadgetIntent.putExtra("index",7);
                startActivityForResult(gadgetIntent, 1);
            }
        });
        tieButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gadgetIntent=new Intent(
                        getApplicationContext(), Gadgets.class);
                gadgetIntent.putExtra("index", 8);
                startActivityForResult(gadgetIntent, 1);
            }
        });
        hairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gadgetIntent=new Intent(
                        getApplicationContext(), Gadgets.class);
                gadgetIntent.putExtra("index",9);
                startActivityForResult(gadgetIntent, 1);
            }
        });
        cigarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gadgetIntent=new Intent(
                        getApplicationContext(), Gadgets.class);
                gadgetIntent.putExtra("index", 10);
                startActivityForResult(gadgetIntent, 1);
            }
        });
        maskButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gadgetIntent=new Intent(
                        getApplicationContext(), Gadgets.class);
                gadgetIntent.putExtra("index",11);
                startActivityForResult(gadgetIntent, 1);
            }
        });
        horrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gadgetIntent=new Intent(
                        getApplicationContext(), Gadgets.class);
                gadgetIntent.putExtra("index", 12);
                startActivityForResult(gadgetIntent, 1);
            }
        });




        setupToolbar();
        // The base photo comes from the static MainScreen.bitmap, so it must be set before this
        // activity is created.
        BitmapDrawable bp=new BitmapDrawable(MainScreen.bitmap);
        frameView.setImageDrawable(bp);
    }

    /**
     * Asks for a new interstitial ad with a default request; the ad unit id must already be set.
     */
    public void loadInterstitialAd(){
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }


    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setActionBar(toolbar);
        // getActionBar is only used after setActionBar, which installs the toolbar as the action
        // bar these calls reach.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(true);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);


        return true;
    }




    /**
     * handled stays true for the two items handled here; other items take the superclass answer.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled=true;

        int id = item.getItemId();
        if (id == R.id.action_next) {

            Intent nextActivity=new Intent(getApplicationContext(), Finalactivity.class);
            // The drawing cache gives a bitmap of canvasLayout as it is drawn, with the photo,
            // gadgets and text it holds.
            canvasLayout.setDrawingCacheEnabled(true);
            canvasLayout.buildDrawingCache(true);

            // The cached bitmap is copied before the cache is turned off, because turning it off
            // drops the cached bitmap.
            finalBitmap = Bitmap.createBitmap(canvasLayout.getDrawingCache());
            canvasLayout.setDrawingCacheEnabled(false);

            // The picture is held in the static finalBitmap, not put into the Intent.
            startActivity(nextActivity);




        }
        else if(item.getItemId()==android.R.id.home)
        {
            // The toolbar's up arrow closes this screen like back does.
            finish();
        }else{
            handled=super.onOptionsItemSelected(item);
        }




        return handled;
    }




    /**
     * Id of the last view touched; it is written in onTouch.
     */
    int lastTouchedId=0;
    /**
     * Aliased in onTouch to the touched view's tag matrix, so changes go straight into that view's
     * own matrix.
     */
    Matrix matrix = new Matrix();
    /**
     * Copy of the matrix taken when a gesture starts; each MOVE rebuilds from it so changes do not
     * pile up across events.
     */
    Matrix savedMatrix = new Matrix();
    /**
     * Gesture state: NONE between gestures, DRAG with one finger, ZOOM once a second finger is far
     * enough from the first.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private int mode = NONE;
    private PointF start = new PointF();
    private PointF mid = new PointF();
    /**
     * Finger distance at the start of a two-finger gesture; the denominator of the scale factor.
     */
    private float oldDist = 1f;

    private float angle=0f;
    private float oldAngle=0f;

    /**
     * Finger positions at POINTER_DOWN in the order x0, x1, y0, y1; only whether it is null is
     * read, in MOVE.
     */
    private float[] oldCoord = null;

    // One finger drags the touched image, two fingers scale and rotate it.
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // bringToFront draws the touched gadget above the others in the layer.
        lastTouchedId=v.getId();
        v.bringToFront();


        ImageView view = (ImageView)v;



        // The params must be AbsoluteLayout ones, as set by the drag layer; re-applying them and
        // calling updateViewLayout pushes the matrix scale type through a layout.
        AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) v.getLayoutParams();
        view.setLayoutParams(params);
        // setImageMatrix only affects drawing when the scale type is MATRIX.
        view.setScaleType (ImageView.ScaleType.MATRIX);
        dragLayer.updateViewLayout(view, params);
        // The touched view's own matrix, so each image goes on from where it was left.
        matrix = (Matrix) v.getTag();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                // The gesture starts from the view's current matrix, and the finger offsets are
                // measured from this first touch point.
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                oldCoord = null;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // With two fingers at (0,0) and (30,40) the distance is 50, so zooming starts. At
                // 10 px or less the mode stays DRAG, which keeps a tiny base distance out of the
                // scale division.
                oldDist = getFingerDistance(event);
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    calculateMidpoint(mid, event);
                    mode = ZOOM;

                }
                // Recorded even when the distance check failed, so the rotation guard in MOVE
                // still sees a non-null value.
                oldCoord = new float[4];
                oldCoord[0] = event.getX(0);
                oldCoord[1] = event.getX(1);
                oldCoord[2] = event.getY(0);
                oldCoord[3] = event.getY(1);

                // Start angle of the line between the two fingers; MOVE subtracts it to get the
                // turn.
                oldAngle = getRotationAngle(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {

                    // Translation is always the total offset from the first touch applied to the
                    // saved matrix. A finger 20 px right of its start gives postTranslate(20, 0),
                    // however many MOVE events came between.
                    matrix.set(savedMatrix);
                    float dx = event.getX() - start.x;
                    float dy = event.getY() - start.y;
                    matrix.postTranslate(dx, dy);
                }
                else if (mode == ZOOM) {
                    float f = getFingerDistance(event);
                    if (f > 10f) {
                        matrix.set(savedMatrix);
                        // Example: start distance 100 and current distance 150 give scale 1.5
                        // about the midpoint saved at POINTER_DOWN.
                        float scale = f / oldDist;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                    // The rotation comes from the total angle change since POINTER_DOWN, and it is
                    // added after the matrix is reset to savedMatrix. Each MOVE therefore applies
                    // the full turn once. It is skipped with the scale step (distance 10 px or
                    // less), when the matrix is not reset, so the turn never builds up.
                    if(f > 10f && oldCoord != null && event.getPointerCount() == 2){
                        angle = getRotationAngle(event);
                        float rotate = angle - oldAngle;

                        // The turn pivots on the centre of the view's measured size, not on the
                        // finger midpoint used for scaling.
                        matrix.postRotate(rotate, v.getMeasuredWidth() / 2, v.getMeasuredHeight() / 2);

                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture; the finger still down does nothing until a
                // fresh ACTION_DOWN starts a new one.
                mode = NONE;
                oldCoord = null;
                break;
        }
        // Width and height are set to MATCH_PARENT only after updateViewLayout has run, so the new
        // size takes effect at the next layout pass, not during this event.
        params.height = AbsoluteLayout.LayoutParams.MATCH_PARENT;
        params.width = AbsoluteLayout.LayoutParams.MATCH_PARENT;
        view.setImageMatrix(matrix);

        // Returning true consumes the DOWN event, which keeps the following MOVE and UP events
        // coming to this listener.
        return true;
    }

    /**
     * Straight-line distance between pointers 0 and 1; it needs at least two pointers, which ZOOM
     * mode ensures.
     */
    private float getFingerDistance(MotionEvent me) {
        float a = me.getX(0) - me.getX(1);
        float b = me.getY(0) - me.getY(1);
        return (float) Math.sqrt(a * a + b * b);
    }

    /**
     * Writes the average of pointers 0 and 1 into pf. Fingers at (0,0) and (30,40) give (15,20).
     */
    private void calculateMidpoint(PointF pf, MotionEvent me) {
        float x = me.getX(0) + me.getX(1);
        float y = me.getY(0) + me.getY(1);
        pf.set(x / 2, y / 2);
    }

    /**
     * Angle in degrees, from -180 to 180, of the vector from pointer 1 to pointer 0. Pointer 0 at
     * (100,0) and pointer 1 at (0,0) give 0. Pointer 0 then at (0,100) gives 90, so the view turns
     * 90 degrees, which on screen, with y pointing down, is clockwise.
     */
    private float getRotationAngle(MotionEvent me) {
        double delta_x = (me.getX(0) - me.getX(1));
        double delta_y = (me.getY(0) - me.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }



    /**
     * The banner ad is resumed and paused along with the activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        adView.pause();
    }

    /**
     * Lists the bundled fonts and applies the picked one to the shared text view, remembering its
     * asset name in fontFileName.
     */
    private void showFontDialog() {
        final Dialog dialog = new Dialog(Imageeditor.this);
        dialog.setContentView(R.layout.dialog_txt_font);
        ListView listView = (ListView) dialog.findViewById(R.id.list_style);
        // The file names and the thumbnails are matched by position, so both arrays must keep the
        // same order and length.
        final String[] listName = {"font_abc_1.ttf",
                "font_abc_2.ttf", "font_abc_3.otf",
                "font_abc_4.otf", "font_abc_5.ttf",
                "font_abc_6.ttf", "font_abc_7.ttf",
                "font_abc_8.ttf"};
        Integer[] listThumbnail = new Integer[]{
                R.drawable.font_abc_thumb_1,
                R.drawable.font_abc_thumb_2,
                R.drawable.font_abc_thumb_3,
                R.drawable.font_abc_thumb_4,
                R.drawable.font_abc_thumb_5,
                R.drawable.font_abc_thumb_6,
                R.drawable.font_abc_thumb_7,
                R.drawable.font_abc_thumb_8};
        listView.setAdapter(new FontAdapter(this, listThumbnail));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The list position indexes the file names directly; the face is loaded from the
                // app's assets each time.
                fontFileName=listName[position];
                Typeface typeface = Typeface.createFromAsset(getApplicationContext()
                        .getAssets(), listName[position]);
                textView.setTypeface(typeface, Typeface.NORMAL);
                dialog.cancel();
            }
        });
        dialog.show();
    }

    private void showTextColorDialog() {

        // Both the listener and the dialog start from red each time, not from the text's current
        // colour.
        TextColorListener listener=new TextColorListener(textView,Color.RED);

        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, Color.RED, listener);
        dialog.show();


    }

    /**
     * A picker with saturation and opacity bars that sets the text shadow colour only when OK is
     * pressed.
     */
    private void showShadowColorDialog()
    {

        final Dialog dialog=new Dialog(Imageeditor.this,R.style.AppCompatAlertDialogStyle);
        dialog.setContentView(R.layout.choose_color_dialog);
        dialog.setTitle("Choose Color");

        final ColorPicker picker=(ColorPicker)dialog.findViewById(R.id.picker);
        final SVBar svBar=(SVBar)dialog.findViewById(R.id.svbar);
        OpacityBar opacityBar=(OpacityBar)dialog.findViewById(R.id.opacitybar);
        Button cancelButton=(Button)dialog.findViewById(R.id.cancel_dialog_button);
        Button okButton=(Button)dialog.findViewById(R.id.ok_dialog_button);


        // The bars are linked to the picker, so their settings are part of the colour getColor
        // returns.
        picker.addSVBar(svBar);
        picker.addOpacityBar(opacityBar);
        cancelButton.setOnClickListener(new View.OnClickListener()
        {   @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
        });

        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The new shadow has radius 1.5 and is offset 5 px right and 5 px down; this
                // replaces the default shadow set in initTextViews.
                textView.setShadowLayer(1.5f, 5, 5, picker.getColor());
                picker.setOldCenterColor(picker.getColor());
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * A seek bar with a live preview sets the text size; OK only closes the dialog, since each
     * change is applied as it happens.
     */
    private void showTextSizeDialog() {

        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("Adjust Text Size");
        SeekBar sb=new SeekBar(this);
        // Progress 0 to 35 maps to a size of 20 to 55.
        sb.setMax(35);
        // The start size of 30 puts the thumb at progress 10; a size under 20 would give a
        // negative progress.
        sb.setProgress(textSize-20);
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 15 gives size 35, applied and redrawn at once.
                textSize=progress+20;
                textView.setTextSize(textSize);
                textView.invalidate();

            }
        });
        builder.setView(sb);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();


    }

    /**
     * Edits the shared text in a dialog that starts with the current text.
     */
    public void showAddTextDialog() {

        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(Imageeditor.this);
        View mView = layoutInflaterAndroid.inflate(R.layout.dialog_add_text, null);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(Imageeditor.this);
        alertDialogBuilderUserInput.setView(mView);
        alertDialogBuilderUserInput.setTitle("Add text");
        final EditText editText = (EditText)mView.findViewById(R.id.add_txt);
        // The field is filled with the current text and the cursor is put at its end.
        editText.setText(textView.getText());
        editText.setSelection(editText.getText().length());

        // Not cancelable, so back or a touch outside cannot close it; only OK, which replaces the
        // text, or Cancel, which keeps it.
        alertDialogBuilderUserInput
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogBox, int id) {
                        textView.setText(editText.getText().toString());

                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialogBox, int id) {
                                dialogBox.cancel();
                            }
                        });
        AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
        alertDialogAndroid.show();
        // The text layout is shown as soon as the dialog is, so the text stands over the photo.
        textLayout.setVisibility(View.VISIBLE);

    }





    /**
     * Sets up the shared text view and the text-tool buttons; it needs screenSize set beforehand.
     */
    private void initTextViews() {
        paint=new Paint();
        // paint is given SCREEN blending here.
        PorterDuffXfermode mode=new PorterDuffXfermode(PorterDuff.Mode.SCREEN);
        paint.setXfermode(mode);
        textView=(TextView)findViewById(R.id.text_view);
        textView.setTextSize(textSize);
        textView.setTextColor(Color.WHITE);
        // Default shadow: radius 0.01, offset 3 px right and down, black at alpha 100 of 255.
        textView.setShadowLayer(0.01f, 3, 3, Color.argb(100, 0, 0, 0));

        textView.setVisibility(View.VISIBLE);
        textView.invalidate();
        TextFitter fitter = new TextFitter(textView,0,screenSize);
        fitter.attach();
        textLayout=(RelativeLayout)findViewById(R.id.text_layout);
        // The text area is a screenSize by screenSize square centred in its parent.
        RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(screenSize, screenSize);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        textLayout.setLayoutParams(lp);
        shutterTextLayout=(RelativeLayout)findViewById(R.id.shutter_text);
        shadowButton=(ImageButton)findViewById(R.id.shadow);
        editButton=(ImageButton)findViewById(R.id.edit);
        fontButton=(ImageButton)findViewById(R.id.font);
        sizeButton=(ImageButton)findViewById(R.id.size);
        colorButton=(ImageButton)findViewById(R.id.color);
    }



    /**
     * Handles the text and object tool buttons; the five text buttons show one highlighted state
     * at a time.
     */
    @Override
    public void onClick(View v)
    {

        // The gadget button strip is looked up on each click, because only the text and object
        // cases change it.
        HorizontalScrollView hs=(HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
        switch (v.getId())
        {

            // Opening text mode hides the gadget strip, shows the text tools, starts the text
            // dialog and highlights the edit button.
            case R.id.text:
                shutterTextLayout.setVisibility(View.VISIBLE);
                hs.setVisibility(View.GONE);
                showAddTextDialog();
                shadowButton.setBackgroundResource(R.drawable.shadow_normal);
                fontButton.setBackgroundResource(R.drawable.font_normal);
                editButton.setBackgroundResource(R.drawable.edit_hover);
                colorButton.setBackgroundResource(R.drawable.color_normal);
                sizeButton.setBackgroundResource(R.drawable.font_size_normal);
                break;
            case R.id.color:
                shadowButton.setBackgroundResource(R.drawable.shadow_normal);
                fontButton.setBackgroundResource(R.drawable.font_normal);
                editButton.setBackgroundResource(R.drawable.edit_normal);
                colorButton.setBackgroundResource(R.drawable.color_hover);
                sizeButton.setBackgroundResource(R.drawable.font_size_normal);
                textLayout.setVisibility(View.VISIBLE);
                showTextColorDialog();
                break;
            case R.id.size:
                shadowButton.setBackgroundResource(R.drawable.shadow_normal);
                fontButton.setBackgroundResource(R.drawable.font_normal);
                editButton.setBackgroundResource(R.drawable.edit_normal);
                colorButton.setBackgroundResource(R.drawable.color_normal);
                sizeButton.setBackgroundResource(R.drawable.font_size_hover);
                textLayout.setVisibility(View.VISIBLE);
                showTextSizeDialog();
                break;
            case R.id.edit:
                shadowButton.setBackgroundResource(R.drawable.shadow_normal);
                fontButton.setBackgroundResource(R.drawable.font_normal);
                editButton.setBackgroundResource(R.drawable.edit_hover);
                colorButton.setBackgroundResource(R.drawable.color_normal);
                sizeButton.setBackgroundResource(R.drawable.font_size_normal);
                showAddTextDialog();
                break;
            case R.id.font:
                shadowButton.setBackgroundResource(R.drawable.shadow_normal);
                fontButton.setBackgroundResource(R.drawable.font_hover);
                editButton.setBackgroundResource(R.drawable.edit_normal);
                colorButton.setBackgroundResource(R.drawable.color_normal);
                sizeButton.setBackgroundResource(R.drawable.font_size_normal);
                textLayout.setVisibility(View.VISIBLE);
                showFontDialog();
                break;
            case R.id.shadow:
                textLayout.setVisibility(View.VISIBLE);
                // Here the dialog is opened before the buttons are restyled; the dialog is not
                // modal to these calls, so both happen in the same pass.
                showShadowColorDialog();
                shadowButton.setBackgroundResource(R.drawable.shadow_hover);
                fontButton.setBackgroundResource(R.drawable.font_normal);
                editButton.setBackgroundResource(R.drawable.edit_normal);
                colorButton.setBackgroundResource(R.drawable.color_normal);
                sizeButton.setBackgroundResource(R.drawable.font_size_normal);
                break;
            // Ids 1 and 2 are the same values that addGadgetView gives the first two gadget views;
            // they are handled like the object button.
            case 1:
            case 2:
            case R.id.object:
                hs.setVisibility(View.VISIBLE);
                shutterTextLayout.setVisibility(View.GONE);
                break;
            // Other ids leave the tool bars as they are.
            default:
                break;
        }

    }




}
