/*
 * Connects the app to Google Play Games and keeps cloud progress, scores, achievements and quests
 * in step with local state. Once connected, it loads the "progreso" snapshot and reconciles it
 * with local progress, then pushes leaderboard scores and achievements and loads quests. save()
 * and savedata() let only one background commit run at a time and chain at most one pending value.
 * Achievements earned while offline are appended to local files and replayed by PonerLogros after
 * a successful load. Quest state lives in the static CurrentQuest, filled by QuestCallback and
 * persisted to quest_acp.dat. CrearAPI must run before Connect or any method that uses
 * mGoogleApiClient, and setActivity must run before dialogs or intents are shown.
 */
package dfs.colfix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentSender;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestBuffer;
import com.google.android.gms.games.quest.QuestUpdateListener;
import com.google.android.gms.games.quest.Quests;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;

/**
 * One client and one set of save and quest flags are shared by UI-thread callbacks and the
 * background AsyncTasks started here.
 */
public class GGame {
    private MyApplication app;
    private Resources res;
    public GoogleApiClient mGoogleApiClient;
    /**
     * Set while a sign-in resolution activity is running, so later onConnectionFailed calls return
     * at once; this class clears it only when resolveConnectionFailure returns false.
     */
    public boolean mResolvingConnectionFailure=false;
    /**
     * Set true after a successful connect and stored through app.savePreferences; a failed
     * connection starts the sign-in flow only when this flag or Gconnecting is set.
     */
    public boolean mAutoStartSignIn=false;
    /**
     * Request code passed to startResolutionForResult and to the Play services error dialog.
     */
    public static int RC_SIGN_IN = 9001;
    /**
     * Set true by Connect and cleared when the load finishes, when a failure starts resolution, or
     * by disConnect.
     */
    public boolean Gconnecting=false;
    /**
     * mana_saving is the progress value of the commit in flight; mana_new_save is the value
     * waiting to be committed after it.
     */
    private long mana_saving,mana_new_save;
    /**
     * saving stays true while a commit runs or one is queued; check_saving covers save()'s
     * check-and-set and is polled by onPostExecute; new_save marks a queued value; biencargado
     * records whether the last load read the snapshot contents.
     */
    private boolean saving=false,check_saving=false,new_save,biencargado;
    /**
     * Bounds the conflict recursion in processSnapshotOpenResult; once retryCount reaches this
     * value the method returns null.
     */
    private static final int MAX_SNAPSHOT_RESOLVE_RETRIES = 100;
    /**
     * Raw bytes of the last loaded snapshot, passed to app.betterScoreGamePlay and
     * app.loadScoreGamePlay in LoadSavedProgress.
     */
    private byte[] mSaveGameData;
    /**
     * Milliseconds of the last quest load issued by VerQuests, used to skip reloads within 10
     * seconds.
     */
    private long verquest_timestamp;
    private ResultCallback<Quests.ClaimMilestoneResult> mClaimMilestoneResultCallback;
    private ResultCallback<Quests.AcceptQuestResult> mAcceptQuestResultCallback;
    /**
     * hay_quest is true once a quest is tracked in CurrentQuest; user_cancela, set by userexit,
     * suppresses the error alert for one failed load.
     */
    public boolean hay_quest,user_cancela,ya_600,ya_1200,ya_1800;
    /**
     * Static and replaced wholesale by QuestCallback, so each caller sees whichever quest was
     * loaded most recently.
     */
    public static QuestInfo CurrentQuest;
    private static QuestCallback qc;
    /**
     * PonEn holds flags by [chapter index][level index]; tipo_premio and q_premio are parallel
     * arrays of reward type and quantity; fin is the end time in ms; antes is the acceptance time;
     * current and target are milestone progress; que_hacer is the 1-based event index from
     * numeroEvento.
     */
    public class QuestInfo{
        public int que_hacer,horas,dias;
        public String name,descript;
        public byte tipo_premio[],q_premio[];
        public boolean PonEn[][],aceptada,jugando;
        public long fin,antes,current,target;
        private String id;
        public QuestInfo (){
            // Has 16 columns although reward masks fill only levels 0 to 14; the chapter and level
            // loops reach column 15, and all 16 are written to quest_acp.dat.
            PonEn=new boolean[MyApplication.TotalChapters][16];
        }
    }

    private Activity Actv;


    /**
     * Creates an empty CurrentQuest so that quest checks such as aceptada and fin can be read
     * before any quest has loaded.
     */
    public GGame( MyApplication im ){
        app=im;
        res=app.getApplicationContext().getResources();
        CurrentQuest=new QuestInfo();
    }

    /**
     * Setting Gconnecting first means a failed attempt starts the sign-in flow in
     * onConnectionFailed even when auto sign-in is off.
     */
    public void Connect() {
        if (!mGoogleApiClient.isConnected()) {
            Gconnecting = true;
            mGoogleApiClient.connect();
        }
    }

    /**
     * Clears Gconnecting before disconnecting, so a failure arriving later does not start sign-in;
     * a null client is skipped.
     */
    public void disConnect(){
        Gconnecting = false;
        if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
    }

    /**
     * Clears the auto sign-in flag and saves preferences, so the cleared flag is stored along with
     * the sign-out.
     */
    public void SignOut(){
        if (mGoogleApiClient != null) {
            Games.signOut(mGoogleApiClient);
            mGoogleApiClient.disconnect();
        }
        mAutoStartSignIn=false;
        app.savePreferences();
    }

    public void setActivity(Activity activity){
        Actv=activity;
    }

    /**
     * Blocks on await(), so it must run off the UI thread. It returns the snapshot on OK or
     * contents-unavailable, resolves conflicts by recursing on each resolve result, and creates
     * "progreso" when it is not found. Any other status, or running out of retries, gives null.
     */
    Snapshot processSnapshotOpenResult(Snapshots.OpenSnapshotResult result, int retryCount){
        // The count is raised on entry, so a first call with 0 counts as pass 1; the not-found
        // branch also adds a pass.
        retryCount++;
        int status = result.getStatus().getStatusCode();

        if (status == GamesStatusCodes.STATUS_OK) {
            return result.getSnapshot();
        } else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE) {
            return result.getSnapshot();
        } else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {
            Snapshot snapshot = result.getSnapshot();
            Snapshot conflictSnapshot = result.getConflictingSnapshot();

            // Keep the snapshot with the higher progress value; on a tie, keep the newest one.
            Snapshot resolvedSnapshot = snapshot;

            // With progress 120 against 150, the conflicting snapshot wins; on a tie at 150 with
            // timestamps 1000 against 2000, the one modified at 2000 wins.
            if ((snapshot.getMetadata().getProgressValue() == conflictSnapshot.getMetadata().getProgressValue())?
                snapshot.getMetadata().getLastModifiedTimestamp() < conflictSnapshot.getMetadata().getLastModifiedTimestamp() :
                snapshot.getMetadata().getProgressValue() < conflictSnapshot.getMetadata().getProgressValue()) {
                resolvedSnapshot = conflictSnapshot;
            }

            // Resolving returns a fresh open result that may report another conflict, which the
            // recursion below handles.
            Snapshots.OpenSnapshotResult resolveResult = Games.Snapshots.resolveConflict(
                    mGoogleApiClient, result.getConflictId(), resolvedSnapshot).await();

            // From the third pass on, the metadata of both the chosen and the conflicting snapshot
            // is deleted after the resolve, and the recursion still goes on with resolveResult.
            if(retryCount >2) {
                Games.Snapshots.delete(mGoogleApiClient,resolvedSnapshot.getMetadata());
                Games.Snapshots.delete(mGoogleApiClient,conflictSnapshot.getMetadata());
            }

            if (retryCount < MAX_SNAPSHOT_RESOLVE_RETRIES) {
                // Recursively attempt again
                return processSnapshotOpenResult(resolveResult, retryCount);
            }
        } else if (status == GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND) {
            // Reopens with create set to true and processes that result, passing on the count
            // already raised.
            Snapshots.OpenSnapshotResult open = Games.Snapshots.open(mGoogleApiClient,
                    "progreso", true).await();
            return processSnapshotOpenResult(open, retryCount);
        }
        return null;
    }


    /**
     * When no commit is running, this starts one with the current mana_inicial; otherwise it only
     * records the newest value. For example, a save at 100 starts a commit, later saves at 110 and
     * 120 leave mana_new_save at 120, and onPostExecute then commits 120. Nothing happens while
     * disconnected, so progress saves are not queued offline.
     */
    public void save(){
        if(mGoogleApiClient != null && mGoogleApiClient.isConnected() && !check_saving) {
            // check_saving is held across the test and set of saving; onPostExecute waits while it
            // is true before it reads new_save.
            check_saving = true;
            if(saving) {
                mana_new_save=MyApplication.mana_inicial;
                new_save=true;
            }
            else{
                saving=true;
                mana_saving= MyApplication.mana_inicial;
                savedata();
            }
            check_saving = false;
        }
    }

    /**
     * Opens the snapshot, writes app.retrieveScore() into it and commits with mana_saving as the
     * progress value; onPostExecute then starts any queued save, so commits run one after another.
     */
    private void savedata() {
        new AsyncTask<Void, Void, Integer>() {
            Snapshots.OpenSnapshotResult result;
            Snapshot snapshot;
            int attempt;

            @Override
            protected Integer doInBackground(Void... params) {
                if (mGoogleApiClient.isConnected()) {
                    // Open the snapshot, creating if necessary
                    result = Games.Snapshots.open(mGoogleApiClient,
                            "progreso", true).await();

                    // attempt is an int field that is never assigned, so the retry count starts at
                    // 0.
                    snapshot = processSnapshotOpenResult(result, attempt);
                }

                // When the client was disconnected or no snapshot came back, snapshot is null,
                // writeBytes throws and is caught, and the snapshot != null test below keeps that
                // case from queuing a retry.
                try {
                    // The bytes come from app.retrieveScore() at background time, while the
                    // progress value is the mana_saving captured when save() ran.
                    snapshot.getSnapshotContents().writeBytes(app.retrieveScore());
                    SnapshotMetadataChange metaChange = new SnapshotMetadataChange.Builder()
                            .setDescription("progreso")
                            .setProgressValue(mana_saving)
                            .build();
                    // The commit is not awaited, so a failure reported by the commit itself does
                    // not reach the catch block below.
                    Games.Snapshots.commitAndClose(mGoogleApiClient, snapshot, metaChange);
                }
                catch(Exception e){
                    // After a failure with a resolved snapshot, a retry with the same value is
                    // queued unless a newer value is already waiting.
                    if(!new_save && snapshot != null){
                        new_save=true;
                        mana_new_save=mana_saving;
                    }
                }
                // A pending request keeps saving set until onPostExecute chains it.
                if(!new_save) saving=false;
                // Returns the open status, or 0 when nothing was opened; onPostExecute does not
                // read the value.
                if (result != null) {
                    return result.getStatus().getStatusCode();
                }

                return 0;
            }

            @Override
            protected void onPostExecute(Integer status) {
                // Spins on the UI thread for up to espera = 10000 ms while check_saving is set, so
                // a save() still recording a value completes before new_save is read.
                long tiempo,time,espera=10000;
                time=System.currentTimeMillis();
                do{
                    tiempo=System.currentTimeMillis()-time;
                }while(check_saving && tiempo<espera);
                // saving stays true through the chain; only a run with nothing queued clears it.
                if(new_save){
                    new_save=false;
                    mana_saving=mana_new_save;
                    savedata();
                }
                else {
                        saving = false;
                }
            }
        }.execute();
    }

    public boolean isSaving(){
        return saving;
    }

    /**
     * Reads the snapshot in the background. On the UI thread it then either adopts the cloud data
     * or uploads local progress, pushes scores and achievements, and finishes the connection by
     * replaying offline achievements and loading quests, or disconnects when the load failed.
     */
    private void LoadSavedProgress(){
        new AsyncTask<Void, Void, Integer>() {
            Snapshots.OpenSnapshotResult result;
            Snapshot snapshot ;
            int attempt;

            @Override
            protected Integer doInBackground(Void... params) {
                if (mGoogleApiClient.isConnected()) {
                    // Open the snapshot, creating if necessary
                    result = Games.Snapshots.open(mGoogleApiClient,
                            "progreso", true).await();

                    snapshot = processSnapshotOpenResult(result, attempt);
                }
                if (snapshot != null) {
                    try {
                        // An IOException while reading, or a null snapshot, leaves biencargado
                        // false and sends onPostExecute down the failure path.
                        mSaveGameData = snapshot.getSnapshotContents().readFully();
                        biencargado = true;
                    } catch (IOException e) {
                        biencargado = false;
                    }
                }
                else{
                    biencargado=false;
                }

                if(result!=null){
                    return result.getStatus().getStatusCode();
                }

                return 0;
            }

            @Override
            protected void onPostExecute(Integer status) {
                if(biencargado) {
                    // Empty contents mean the snapshot holds no data yet, so local progress is
                    // written with mana_inicial as its progress value.
                    if(mSaveGameData.length==0){
                        snapshot.getSnapshotContents().writeBytes(app.retrieveScore());
                    SnapshotMetadataChange metaChange = new SnapshotMetadataChange.Builder()
                            .setDescription("progreso")
                            .setProgressValue(MyApplication.mana_inicial)
                            .build();
                    Games.Snapshots.commitAndClose(mGoogleApiClient, snapshot, metaChange);
                }
                    else {
                        // When app.betterScoreGamePlay accepts the cloud bytes, they replace local progress and
                        // the snapshot is discarded unchanged. Otherwise local progress is written
                        // to the cloud, and scores and achievements are pushed from it.
                        if (app.betterScoreGamePlay(mSaveGameData)) {
                            // When the cloud bytes fail to load, an alert is shown; otherwise
                            // app.saveScore(0) runs. In both cases the snapshot is then discarded
                            // unchanged.
                            if (!app.loadScoreGamePlay(mSaveGameData)) {
                                showAlert(Actv, "Error reading data from Google Play Games. Please, update Colfix.");
                            } else app.saveScore(0);
                            Games.Snapshots.discardAndClose(mGoogleApiClient, snapshot);
                        } else {
                            snapshot.getSnapshotContents().writeBytes(app.retrieveScore());
                            SnapshotMetadataChange metaChange = new SnapshotMetadataChange.Builder()
                                    .setDescription("progreso")
                                    .setProgressValue(MyApplication.mana_inicial)
                                    .build();
                            Games.Snapshots.commitAndClose(mGoogleApiClient, snapshot, metaChange);
                            // Pushes every level score, every chapter total and the level-based
                            // achievements before the progress thresholds below.
                            PonerPuntos();
                            // The thresholds add up, so mana_inicial 160 unlocks the first three
                            // achievements (50, 100 and 150).
                            if (MyApplication.mana_inicial >= 50) {
                                Games.Achievements.unlock(mGoogleApiClient, res.getString(R.string.achievement_energy_producer));
                            }
                            if (MyApplication.mana_inicial >= 100) {
                                Games.Achievements.unlock(mGoogleApiClient, res.getString(R.string.achievement_solar_power));
                            }
                            if (MyApplication.mana_inicial >= 150) {
                                Games.Achievements.unlock(mGoogleApiClient, res.getString(R.string.achievement_mega_battery));
                            }
                            if (MyApplication.mana_inicial >= 200) {
                                Games.Achievements.unlock(mGoogleApiClient, res.getString(R.string.achievement_wind_power));
                            }
                            if (MyApplication.mana_inicial >= 250) {
                                Games.Achievements.unlock(mGoogleApiClient, res.getString(R.string.achievement_water_power));
                            }
                        }
                    }
                }
                else{
                    // user_cancela is consumed by one failure; while still connected, scores and
                    // achievements are still pushed from local data.
                    if(user_cancela) user_cancela=false;
                    else showAlert(Actv, "Error reading data from Google Play Games. Please, update Colfix.");
                    if(mGoogleApiClient.isConnected()){
                        PonerPuntos();
                        if (MyApplication.mana_inicial >= 50) {
                            Games.Achievements.unlock(mGoogleApiClient, res.getString(R.string.achievement_energy_producer));
                        }
                        if (MyApplication.mana_inicial >= 100) {
                            Games.Achievements.unlock(mGoogleApiClient, res.getString(R.string.achievement_solar_power));
                        }
                        if (MyApplication.mana_inicial >= 150) {
                            Games.Achievements.unlock(mGoogleApiClient, res.getString(R.string.achievement_mega_battery));
                        }
                        if (MyApplication.mana_inicial >= 200) {
                            Games.Achievements.unlock(mGoogleApiClient, res.getString(R.string.achievement_wind_power));
                        }
                        if (MyApplication.mana_inicial >= 250) {
                            Games.Achievements.unlock(mGoogleApiClient, res.getString(R.string.achievement_water_power));
                        }
                    }
                }
                // Only a successful load replays the offline achievements, registers the quest
                // listener, loads quests and clears Gconnecting; a failed load disconnects
                // instead.
                if(biencargado) {
                    PonerLogros();
                    // When a quest completes, this shows its popup, claims the current milestone
                    // (the reward reaches mClaimMilestoneResultCallback), drops the tracked quest
                    // and adds one to two achievements.
                    Games.Quests.registerQuestUpdateListener(mGoogleApiClient,new QuestUpdateListener(){
                        @Override
                        public void onQuestCompleted (Quest quest){
                            Games.Quests.showStateChangedPopup(mGoogleApiClient, quest.getQuestId());
                            Games.Quests.claim(mGoogleApiClient, quest.getQuestId(), quest
                                    .getCurrentMilestone().getMilestoneId()).setResultCallback(mClaimMilestoneResultCallback);
                            CurrentQuest.aceptada = false;
                            hay_quest = false;
                            incrementaLogro(R.string.achievement_achiever, 1);
                            incrementaLogro(R.string.achievement_good_soldier, 1);
                        }
                    });
                    VerQuests();
                    Gconnecting=false;
                }
                else{
                    disConnect();
                }
            }
        }.execute();
    }

    /**
     * True when the snapshot's progress is above mana_inicial, or equal to it with a modification
     * time later than MyApplication.datestamp. For example, 200 against 150 gives true; 150
     * against 150 with times 5000 against 4000 gives true.
     */
    private boolean betterSnapshot(Snapshot snapshot){
        if(snapshot.getMetadata().getProgressValue() == MyApplication.mana_inicial){
            return (snapshot.getMetadata().getLastModifiedTimestamp()>MyApplication.datestamp);
        }
        else{
            return (snapshot.getMetadata().getProgressValue() > MyApplication.mana_inicial);
        }
    }


    /**
     * Builds the client with the Games and Drive app-folder scopes and popups anchored to view; it
     * does not connect.
     */
    public void CrearAPI(View view){
        this.mGoogleApiClient = new GoogleApiClient.Builder(app.getApplicationContext())
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        // Both callbacks are created on every connect, before LoadSavedProgress,
                        // because the quest load and listener started at the end of the load use
                        // them.
                        qc = new QuestCallback();
                        mClaimMilestoneResultCallback = new ResultCallback<Quests.ClaimMilestoneResult>() {
                            @Override
                            public void onResult(Quests.ClaimMilestoneResult result) {
                                if (result.getStatus().isSuccess()) {
                                    Quest quest = result.getQuest();
                                    QuestInfo quest_info=new QuestInfo();
                                    quest_info.fin = quest.getEndTimestamp();
                                    int mascara;
                                    // Reward bytes: byte 0 holds n, the number of chapter entries,
                                    // and each entry has 3 bytes (a 1-based chapter number, then
                                    // the mask's low byte and high byte). For example, {1, 2,
                                    // 0x05, 0x00, ...} sets PonEn[1][0] and PonEn[1][2].
                                    byte[] premios = quest.getCurrentMilestone().getCompletionRewardData();
                                    // Per chapter: chapter number, then a 16-bit little-endian level mask
                                    for(int cap=0;cap<premios[0];cap++){
                                        // Masking with 0x00FF turns the signed byte into 0 to 255
                                        // before the high byte is weighted by 256.
                                        int mas = (premios[3+(3*cap)] & 0x00FF)*256;

                                        mascara=((premios[2+(3*cap)] & 0x00ff)+mas);
                                        // Only mask bits 0 to 14 are read; bit 15 never sets a
                                        // flag.
                                        for(int lev=0;lev<15;lev++){
                                            quest_info.PonEn[premios[1+(3*cap)]-1][lev]=((mascara & (1<<lev))>0);
                                        }
                                    }
                                    // Finds the reward count. After the chapter entries comes a
                                    // count m at 1+3n followed by m two-byte items, which are
                                    // skipped. With n=1 and m=2, tamanop = 1+3+1+4 = 9, the count
                                    // is premios[9], and the first pair is premios[10] and
                                    // premios[11].
                                    int tamanop=1+(premios[0]*3)+(1+(2*premios[1+premios[0]*3]));
                                    quest_info.q_premio=new byte[premios[tamanop]];
                                    quest_info.tipo_premio=new byte[premios[tamanop]];
                                    for(int cap=0;cap<premios[tamanop];cap++){
                                        quest_info.tipo_premio[cap]=premios[1+tamanop+(2*cap)];
                                        quest_info.q_premio[cap]=premios[2+tamanop+(2*cap)];
                                    }
                                    // Hands the type and quantity pairs to app.CogePremios, then
                                    // shows a toast.
                                    app.CogePremios(quest_info.tipo_premio, quest_info.q_premio);
                                    Toast.makeText(Actv, res.getString(R.string.cogepremio),
                                            Toast.LENGTH_SHORT).show();
                                }

                            }
                        };

                        LoadSavedProgress();
                        mAutoStartSignIn = true;
                        app.savePreferences();
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        // Reconnects at once after a suspension.
                        mGoogleApiClient.connect();
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        if (mResolvingConnectionFailure) {
                            // Already resolving
                            return;
                        }

                        // Launch the sign-in flow if a connection was requested or if auto sign-in is enabled
                        if (Gconnecting || mAutoStartSignIn) {
                            // Both flags are cleared before resolving, so a further failure does
                            // not start the flow again without a new Connect or connect.
                            mAutoStartSignIn = false;
                            Gconnecting = false;
                            mResolvingConnectionFailure = true;
                            if (!resolveConnectionFailure(Actv, mGoogleApiClient, connectionResult,
                                    RC_SIGN_IN, res.getString(R.string.sign_in_failed))) {
                                mResolvingConnectionFailure = false;
                            }

                        }
                    }
                })
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .addApi(Drive.API)
                .addScope(Drive.SCOPE_APPFOLDER)
                .setViewForPopups(view)
                .build();
    }

    /**
     * Appends the achievement id as one writeUTF record to logros.dat for PonerLogros to replay;
     * any exception is swallowed.
     */
    private void graba_logro(String logro){
        File fichero=new File(app.getFilesDir(), "logros.dat");
        try {
            DataOutputStream Archivo = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(fichero, true)));
            Archivo.writeUTF(logro);
            Archivo.close();
        }catch (Exception e){

        }
    }

    /**
     * Appends a writeUTF id followed by a writeInt amount; PonerLogros reads the records back in
     * that same order.
     */
    private void graba_inc_logro(String logro,int cuanto){
        File fichero=new File(app.getFilesDir(), "inclogros.dat");
        try {
            DataOutputStream Archivo = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(fichero, true)));
            Archivo.writeUTF(logro);
            Archivo.writeInt(cuanto);
            Archivo.close();
        }catch (Exception e){

        }
    }

    /**
     * Unlocks at once when connected, otherwise queues the id in logros.dat.
     */
    public void ponLogro(int logro){
        String elogro=res.getString(logro);
        if(mGoogleApiClient.isConnected())Games.Achievements.unlock(mGoogleApiClient, elogro);
        else graba_logro(elogro);
    }

    /**
     * Increments at once when connected, otherwise queues the id and amount in inclogros.dat.
     */
    public void incrementaLogro(int logro,int cuanto){
        String elogro=res.getString(logro);
        if(mGoogleApiClient.isConnected())Games.Achievements.increment(mGoogleApiClient, elogro, cuanto);
        else graba_inc_logro(elogro,cuanto);
    }

    /**
     * capitulo and nivel are 1-based, and resource names are padded to two digits: chapter 3 level
     * 7 uses "leaderboard_c03l07" and "leaderboard_chapter_3". Leaderboard scores are sent only
     * while connected; score achievements go through ponLogro, so they are queued offline.
     */
    public void ponPuntos(int capitulo,int nivel){
        if(mGoogleApiClient.isConnected()) {
            // getIdentifier returns 0 for a missing name, and res.getString(0) then throws
            // Resources.NotFoundException.
            int cual = res.getIdentifier("leaderboard_c" + String.format( "%02d",capitulo) + "l" + String.format("%02d", nivel), "string", app.getApplicationContext().getPackageName());
            String ranking = res.getString(cual);
            cual = res.getIdentifier("leaderboard_chapter_" + String.valueOf(capitulo), "string", app.getApplicationContext().getPackageName());
            String ranking2 = res.getString(cual);
            Games.Leaderboards.submitScore(mGoogleApiClient, ranking, MyApplication.puntos[capitulo - 1][nivel - 1]);
            // The chapter total adds the 15 level scores of that chapter.
            long puntos = 0;
            for (int lev = 0; lev < 15; lev++) {
                puntos += MyApplication.puntos[capitulo - 1][lev];
            }
            Games.Leaderboards.submitScore(mGoogleApiClient, ranking2, puntos);
        }
        // The thresholds add up: a score of 1200 unlocks the 500 and 1000 achievements.
        if(MyApplication.puntos[capitulo-1][nivel-1]>=500){
            ponLogro(R.string.achievement_score_500);
        }
        if(MyApplication.puntos[capitulo-1][nivel-1]>=1000){
            ponLogro(R.string.achievement_score_1000);
        }
        if(MyApplication.puntos[capitulo-1][nivel-1]>=1500){
            ponLogro(R.string.achievement_score_1500);
        }
        if(MyApplication.puntos[capitulo-1][nivel-1]>=2000){
            ponLogro(R.string.achievement_score_2000);
        }
    }

    /**
     * Submits every level score and chapter total and unlocks score achievements directly, without
     * ponLogro, so it needs a connected client. A chapter achievement is unlocked when its last
     * level (index 14) has a score above 0.
     */
    private void PonerPuntos(){
        for(int cap=0;cap<MyApplication.TotalChapters;cap++){
            int cual=res.getIdentifier("leaderboard_chapter_"+String.valueOf(cap+1),"string", app.getApplicationContext().getPackageName());
            String ranking2=res.getString(cual);
            long puntos2=0;
            for(int lev=0;lev<15;lev++){
                cual=res.getIdentifier("leaderboard_c"+ String.format("%02d",(cap+1)) +"l"+ String.format("%02d",(lev+1)),"string", app.getApplicationContext().getPackageName());
                String ranking=res.getString(cual);

                Games.Leaderboards.submitScore(mGoogleApiClient,ranking,MyApplication.puntos[cap][lev]);
                puntos2+=MyApplication.puntos[cap][lev];
                if(MyApplication.puntos[cap][lev]>=500){
                    Games.Achievements.unlock(mGoogleApiClient, res.getString(R.string.achievement_score_500));
                }
                if(MyApplication.puntos[cap][lev]>=1000){
                    Games.Achievements.unlock(mGoogleApiClient, res.getString(R.string.achievement_score_1000));
                }
                if(MyApplication.puntos[cap][lev]>=1500){
                    Games.Achievements.unlock(mGoogleApiClient, res.getString(R.string.achievement_score_1500));
                }
                if(MyApplication.puntos[cap][lev]>=2000){
                    Games.Achievements.unlock(mGoogleApiClient, res.getString(R.string.achievement_score_2000));
                }
                if(lev==14 && MyApplication.puntos[cap][lev]>0){
                    cual=res.getIdentifier("achievement_chapter_"+String.valueOf(cap+1),"string", app.getApplicationContext().getPackageName());
                    Games.Achievements.unlock(mGoogleApiClient, res.getString(cual));
                }
            }
            Games.Leaderboards.submitScore(mGoogleApiClient,ranking2,puntos2);
        }
    }

    /**
     * Allows at most one load per 10000 ms. It asks for open, completed-unclaimed and accepted
     * quests, soonest ending first, with a forced reload, and the result goes to qc; the timestamp
     * moves only when a load is issued.
     */
    public void VerQuests(){
        Calendar calendario = Calendar.getInstance();
        if(calendario.getTime().getTime()>verquest_timestamp+10000) {
            int quests_return[] = {Quests.SELECT_OPEN, Quests.SELECT_COMPLETED_UNCLAIMED, Quests.SELECT_ACCEPTED};
            Games.Quests.load(mGoogleApiClient, quests_return, Quests.SORT_ORDER_ENDING_SOON_FIRST, true).setResultCallback(qc);
            verquest_timestamp = calendario.getTime().getTime();
        }
    }

    /**
     * Replays queued unlocks and then increments, and deletes each file after it is read. An
     * exception while reading skips that delete, so the file is kept and replayed in full on the
     * next successful load.
     */
    private void PonerLogros(){
        File fichero=new File(app.getFilesDir(), "logros.dat");
        try {
            if(fichero.length()>0) {
                DataInputStream Archivo = new DataInputStream(new FileInputStream(fichero));
                while(Archivo.available()>0){
                    Games.Achievements.unlock(mGoogleApiClient, Archivo.readUTF());
                }
                Archivo.close();
            }
            fichero.delete();
        }catch (Exception e){

        }
        File fichero2=new File(app.getFilesDir(), "inclogros.dat");
        try {
            if(fichero2.length()>0) {
                DataInputStream Archivo = new DataInputStream(new FileInputStream(fichero2));
                while(Archivo.available()>0){
                    String logro=Archivo.readUTF();
                    int cuanto=Archivo.readInt();
                    Games.Achievements.increment(mGoogleApiClient, logro, cuanto);
                }
                Archivo.close();
            }
            fichero2.delete();
        }catch (Exception e){

        }
    }

    /**
     * Claims each completed quest, then makes an accepted quest the CurrentQuest (the last
     * accepted one in the buffer wins). When none is accepted, it picks one open quest.
     */
    class QuestCallback implements ResultCallback{
        Activity m_parent;
        public QuestCallback(){
            m_parent = Actv;
        }

        @Override
        public void onResult(com.google.android.gms.common.api.Result result) {
            // qc is registered only by VerQuests, so the result is a quest load result.
            Quests.LoadQuestsResult r =(Quests.LoadQuestsResult) result;
            QuestBuffer buf = r.getQuests();
            int capitulo;
            long tiempo=Calendar.getInstance().getTime().getTime();
            for(int cuantos=0;cuantos<buf.getCount();cuantos++) {
                // Completed quests are present because VerQuests asks for
                // SELECT_COMPLETED_UNCLAIMED.
                if (buf.get(cuantos).getState() == Quest.STATE_COMPLETED) {
                    Games.Quests.claim(mGoogleApiClient, buf.get(cuantos).getQuestId(), buf.get(cuantos)
                            .getCurrentMilestone().getMilestoneId()).setResultCallback(mClaimMilestoneResultCallback);
                }
            }
            for(int cuantos=0;cuantos<buf.getCount();cuantos++) {
                if (buf.get(cuantos).getState() == Quest.STATE_ACCEPTED) {
                    CurrentQuest = new QuestInfo();
                    CurrentQuest.id = buf.get(cuantos).getQuestId();
                    CurrentQuest.fin = buf.get(cuantos).getEndTimestamp();
                    CurrentQuest.name = buf.get(cuantos).getName();
                    CurrentQuest.descript = buf.get(cuantos).getDescription();
                    CurrentQuest.current = buf.get(cuantos).getCurrentMilestone().getCurrentProgress();
                    CurrentQuest.target = buf.get(cuantos).getCurrentMilestone().getTargetProgress();
                    CurrentQuest.que_hacer = numeroEvento(buf.get(cuantos).getCurrentMilestone().getEventId());
                    // Whole hours left by integer division: 100,000,000 ms gives 27 h, so dias is
                    // 1 and horas is 3.
                    long tiempohasta=((CurrentQuest.fin-tiempo) / 3600000);
                    CurrentQuest.dias = (int) tiempohasta / 24;
                    CurrentQuest.horas = (int) tiempohasta - (CurrentQuest.dias * 24);
                    byte[] premios = buf.get(cuantos).getCurrentMilestone().getCompletionRewardData();
                    int mascara;
                    for(int cap=0;cap<premios[0];cap++){
                        int mas = (premios[3+(3*cap)] & 0x00FF)*256;

                        mascara=((premios[2+(3*cap)] & 0x00ff)+mas);
                        for(int lev=0;lev<15;lev++){
                            CurrentQuest.PonEn[premios[1+(3*cap)]-1][lev]=((mascara & (1<<lev))!=0);
                        }
                    }
                    // Besides the reward mask, marks the user's chapter from UserLevel through
                    // level 15; the guard keeps UserChapter-1 inside PonEn.
                    if(MyApplication.UserChapter<=MyApplication.TotalChapters){
                        for(int lev=MyApplication.UserLevel;lev<16;lev++){
                            CurrentQuest.PonEn[MyApplication.UserChapter-1][lev]=true;
                        }
                    }
                    // Marks every level of each chapter after the user's current chapter.
                    for(int cap=MyApplication.UserChapter;cap<MyApplication.TotalChapters;cap++){
                        for(int lev=0;lev<16;lev++){
                            CurrentQuest.PonEn[cap][lev]=true;
                        }
                    }
                    int tamanop=1+(premios[0]*3)+(1+(2*premios[1+premios[0]*3]));
                    CurrentQuest.q_premio=new byte[premios[tamanop]];
                    CurrentQuest.tipo_premio=new byte[premios[tamanop]];
                    for(int cap=0;cap<premios[tamanop];cap++){
                        CurrentQuest.tipo_premio[cap]=premios[1+tamanop+(2*cap)];
                        CurrentQuest.q_premio[cap]=premios[2+tamanop+(2*cap)];
                    }
                    File fichero;
                    // Restores from quest_acp.dat: the id is skipped, not compared, and antes is
                    // read. If the quest was accepted less than 12 hours ago (43,200,000 ms), the
                    // saved flags replace the computed ones; otherwise antes resets to now. A
                    // missing file leaves antes at 0.
                    try{
                        fichero = new File(app.getFilesDir(), "quest_acp.dat");
                        if(fichero.exists()) {
                            DataInputStream Archivo = new DataInputStream(new FileInputStream(fichero));
                            try {
                            Archivo.readUTF();
                            CurrentQuest.antes = Archivo.readLong();
                            if (tiempo - CurrentQuest.antes < (12 * 3600000)) {
                                for (int cap = 0; cap < MyApplication.TotalChapters; cap++) {
                                    for (int lev = 0; lev < 16; lev++) {
                                        CurrentQuest.PonEn[cap][lev] = Archivo.readBoolean();
                                    }
                                }
                            }
                            else{
                                CurrentQuest.antes=tiempo;
                            }
                            } finally {
                                Archivo.close();
                            }
                        }
                    }catch (Exception E){}
                    // Persists whichever flags CurrentQuest ended up with, so the 12-hour window
                    // holds across loads.
                    grabaEstadoQuest();
                    hay_quest=true;
                    CurrentQuest.aceptada=true;
                }
            }
            if(!CurrentQuest.aceptada){
                // Each open quest becomes a key "X,Y": X is char(91 minus the first reward byte)
                // and Y is char(65 plus the buffer index). Sorting puts larger first bytes first,
                // for example 3 ('X') before 1 ('Z'), and ties follow buffer order.
                LinkedList<String> por_elegir=new LinkedList<String>();
                int elegido;
                for(int cuantos=0;cuantos<buf.getCount();cuantos++) {
                    if(buf.get(cuantos).getState()==Quest.STATE_OPEN){
                        por_elegir.add(Character.toString((char)  (91-buf.get(cuantos).getCurrentMilestone().getCompletionRewardData()[0]))+","+Character.toString((char)(65+cuantos)));
                    }
                }
                Collections.sort(por_elegir);
                boolean nofin=true;
                for(int cuantos=0;cuantos<por_elegir.size() && nofin;cuantos++){
                    String separa[];
                    separa=por_elegir.get(cuantos).split(",");
                    // Reads the first reward byte back from the key as capitulo.
                    capitulo=91-separa[0].charAt(0);
                    // Takes the first quest in sorted order whose value is at most UserChapter;
                    // when none qualifies, CurrentQuest is unchanged and hay_quest is not set.
                    if(MyApplication.UserChapter>=capitulo){
                        CurrentQuest = new QuestInfo();
                        // Recovers the buffer index from the letter part of the key.
                        elegido=separa[1].charAt(0)-65;
                        CurrentQuest.id = buf.get(elegido).getQuestId();
                        CurrentQuest.fin = buf.get(elegido).getEndTimestamp();
                        CurrentQuest.name = buf.get(elegido).getName();
                        CurrentQuest.descript = buf.get(elegido).getDescription();
                        CurrentQuest.current = buf.get(elegido).getCurrentMilestone().getCurrentProgress();
                        CurrentQuest.target = buf.get(elegido).getCurrentMilestone().getTargetProgress();
                        CurrentQuest.que_hacer = numeroEvento(buf.get(elegido).getCurrentMilestone().getEventId());
                        long tiempohasta=((CurrentQuest.fin-tiempo) / 3600000);
                        CurrentQuest.dias = (int) tiempohasta / 24;
                        CurrentQuest.horas = (int) tiempohasta - (CurrentQuest.dias * 24);
                        byte[] premios = buf.get(elegido).getCurrentMilestone().getCompletionRewardData();
                        int mascara;
                        for(int cap=0;cap<premios[0];cap++){
                            int mas = (premios[3+(3*cap)] & 0x00FF)*256;

                            mascara=((premios[2+(3*cap)] & 0x00ff)+mas);
                            for(int lev=0;lev<15;lev++){
                                CurrentQuest.PonEn[premios[1+(3*cap)]-1][lev]=((mascara & (1<<lev))!=0);
                            }
                        }
                        if(MyApplication.UserChapter<=MyApplication.TotalChapters){
                            for(int lev=MyApplication.UserLevel;lev<16;lev++){
                                CurrentQuest.PonEn[MyApplication.UserChapter-1][lev]=true;
                            }
                        }
                        for(int cap=MyApplication.UserChapter;cap<MyApplication.TotalChapters;cap++){
                            for(int lev=0;lev<16;lev++){
                                CurrentQuest.PonEn[cap][lev]=true;
                            }
                        }
                        int tamanop=1+(premios[0]*3)+(1+(2*premios[1+premios[0]*3]));
                        CurrentQuest.q_premio=new byte[premios[tamanop]];
                        CurrentQuest.tipo_premio=new byte[premios[tamanop]];
                        for(int cap=0;cap<premios[tamanop];cap++){
                            CurrentQuest.tipo_premio[cap]=premios[1+tamanop+(2*cap)];
                            CurrentQuest.q_premio[cap]=premios[2+tamanop+(2*cap)];
                        }
                        // The chosen open quest is only tracked here; aceptaQuest accepts it and
                        // writes quest_acp.dat.
                        hay_quest=true;
                        nofin=false;
                    }
                }
            }
            // Releases the quest buffer once every needed field has been copied into QuestInfo.
            buf.close();
        }
    }

    /**
     * Overwrites quest_acp.dat with the id (UTF), antes (long), then TotalChapters×16 booleans row
     * by row. QuestCallback reads in exactly this order. Errors are swallowed.
     */
    public void grabaEstadoQuest(){
        File fichero;
        try{
            fichero = new File(app.getFilesDir(), "quest_acp.dat");
            DataOutputStream Archivo = new DataOutputStream(new FileOutputStream(fichero));
            Archivo.writeUTF(CurrentQuest.id);
            Archivo.writeLong(CurrentQuest.antes);
            for(int cap=0;cap<MyApplication.TotalChapters;cap++){
                for(int lev=0;lev<16;lev++){
                    Archivo.writeBoolean(CurrentQuest.PonEn[cap][lev]);
                }
            }
            Archivo.close();
        }catch (Exception E){}
    }

    /**
     * True up to and including the end time fin.
     */
    public boolean SigueQuest(){
        return(Calendar.getInstance().getTime().getTime()<=CurrentQuest.fin);
    }

    /**
     * Builds "achievement_chapter_N" from the 1-based chapter and unlocks it through ponLogro, so
     * it is queued while offline.
     */
    public void PasaCapitulo(int capitulo){
        int cual=res.getIdentifier("achievement_chapter_"+String.valueOf(capitulo),"string", app.getApplicationContext().getPackageName());
        ponLogro(cual);
    }

    /**
     * Returns the 1-based position of the event id in R.array.eventos, or 0 when it is absent; a
     * match at index 2 gives 3. Setting cuantos to the length ends the loop.
     */
    private int numeroEvento(String evento){
        int nevento=0;
        String eventos[];
        eventos=res.getStringArray(R.array.eventos);
        for(int cuantos=0;cuantos<eventos.length;cuantos++){
            if(evento.equals(eventos[cuantos])){
                nevento=cuantos+1;
                cuantos=eventos.length;
            }
        }
        return nevento;
    }

    public void MuestraQuests(){
        // Request code 0 for the quest list; the achievement and leaderboard screens below use 1.
        Actv.startActivityForResult(Games.Quests.getQuestsIntent(mGoogleApiClient,Quests.SELECT_ALL_QUESTS), 0);
    }

    public void MuestraLogros(){
        Actv.startActivityForResult(Games.Achievements.getAchievementsIntent(app.GooglePlayGame.mGoogleApiClient),1);
    }

    /**
     * Uses the same zero-padded leaderboard name as ponPuntos, for example "leaderboard_c03l07".
     */
    public void RankingNivel(int capitulo,int nivel){
        int cual=res.getIdentifier("leaderboard_c" + String.format( "%02d",capitulo) + "l" + String.format("%02d", nivel), "string", app.getApplicationContext().getPackageName());
        Actv.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, res.getString(cual)), 1);
    }

    public void RankingCap(int capitulo){
        int cual=res.getIdentifier("leaderboard_chapter_"+String.valueOf(capitulo),"string", app.getApplicationContext().getPackageName());
        Actv.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, res.getString(cual)), 1);
    }

    /**
     * Moves Games popups to a new view on the client that MyApplication holds.
     */
    public void setView(View view){
        Games.setViewForPopups(app.GooglePlayGame.mGoogleApiClient,view);
    }

    /**
     * Forwards to showActivityResultError with the activity set by setActivity.
     */
    public void showResultError(int request,int code,int description){
        showActivityResultError(Actv,request,code,description);
    }

    /**
     * Deletes any old state, sends the accept without waiting for it, stamps antes with now, and
     * writes the same layout as grabaEstadoQuest. aceptada is set only when that write succeeds.
     */
    public void aceptaQuest(){
        File fichero;
        try{
            fichero = new File(app.getFilesDir(), "quest_acp.dat");
            if(fichero.exists()) fichero.delete();
        } catch (Exception e) {
        }

        Games.Quests.accept(mGoogleApiClient,CurrentQuest.id);
        CurrentQuest.antes=Calendar.getInstance().getTime().getTime();
        try{
            fichero = new File(app.getFilesDir(), "quest_acp.dat");
            DataOutputStream Archivo = new DataOutputStream(new FileOutputStream(fichero));
            Archivo.writeUTF(CurrentQuest.id);
            Archivo.writeLong(CurrentQuest.antes);
            for(int cap=0;cap<MyApplication.TotalChapters;cap++){
                for(int lev=0;lev<16;lev++){
                    Archivo.writeBoolean(CurrentQuest.PonEn[cap][lev]);
                }
            }
            Archivo.close();
            CurrentQuest.aceptada=true;
        }catch (Exception E){}
    }

    /**
     * Counts toward the quest only when it is accepted, not past fin, marked jugando, and the
     * client is connected.
     */
    public void evento(int quest,int puntos){
        if(CurrentQuest.aceptada && SigueQuest()) {
            if(CurrentQuest.jugando) {
                String evento = res.getString(quest);
                if (mGoogleApiClient.isConnected()) {
                    Games.Events.increment(mGoogleApiClient, evento, puntos);
                }
            }
        }
    }

    /**
     * Sends the net change poner minus quitar (5 placed and 2 removed gives 3) to the event for
     * colors 1 to 6; other colors are ignored.
     */
    public void piezas(int color,int poner,int quitar){
        int cuanto=poner-quitar;
        if(mGoogleApiClient.isConnected()) {
            switch (color) {
                case 1:
                    evento(R.string.event_blue_pieces, cuanto);
                    break;
                case 2:
                    evento(R.string.event_red_pieces, cuanto);
                    break;
                case 3:
                    evento(R.string.event_green_pieces, cuanto);
                    break;
                case 4:
                    evento(R.string.event_yellow_pieces, cuanto);
                    break;
                case 5:
                    evento(R.string.event_orange_pieces, cuanto);
                    break;
                case 6:
                    evento(R.string.event_purple_pieces, cuanto);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Adds one to the repair event of colors 1 to 6; other colors are ignored.
     */
    public void repara(int color){
        if(mGoogleApiClient.isConnected()) {
            switch (color) {
                case 1:
                    evento(R.string.event_blue_repairs, 1);
                    break;
                case 2:
                    evento(R.string.event_red_repairs, 1);
                    break;
                case 3:
                    evento(R.string.event_green_repairs, 1);
                    break;
                case 4:
                    evento(R.string.event_yellow_repairs, 1);
                    break;
                case 5:
                    evento(R.string.event_orange_repairs, 1);
                    break;
                case 6:
                    evento(R.string.event_purple_repairs, 1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sets user_cancela so that the load failure caused by this disconnect shows no alert.
     */
    public void userexit(){
        user_cancela=true;
        disConnect();
    }



    static Dialog makeSimpleDialog(Activity act,String text) {
        return (new AlertDialog.Builder(act)).setMessage(text)
                .setNeutralButton(android.R.string.ok, null).create();
    }

    static Dialog makeSimpleDialog(Activity act,String title, String text) {
        return (new AlertDialog.Builder(act)).setTitle(title).setMessage(text)
                .setNeutralButton(android.R.string.ok, null).create();
    }


    /**
     * Returns true only when the resolution activity was started. On SendIntentException it
     * reconnects and returns false; when no resolution exists it shows the Play services error
     * dialog, or errorDescription when that dialog is null.
     */
    boolean resolveConnectionFailure(Activity act,GoogleApiClient client,ConnectionResult result,int code,String errorDescription){
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(act, code);
                return true;
            } catch (IntentSender.SendIntentException e) {
                // The intent was canceled before it was sent.  Return to the default
                // state and attempt to connect to get an updated ConnectionResult.
                client.connect();
                return false;
            }
        } else {
            // not resolvable... so show an error message
            int errorCode = result.getErrorCode();
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(errorCode, act, code);
            if (dialog != null) {
                dialog.show();
            } else {
                // no built-in dialog: show the fallback error message
                showAlert(act,errorDescription);
            }
            return false;
        }
    }

    /**
     * Shows a one-button alert built right away on act.
     */
    static void showAlert(Activity act,String message) {
        (new AlertDialog.Builder(act)).setMessage(message)
                .setNeutralButton(android.R.string.ok, null).create().show();
    }

    /**
     * Returns silently when act is null. It maps three Games result codes to fixed messages; any
     * other code asks Play services for an availability dialog and falls back to the
     * errorDescription resource when none is given.
     */
    static void showActivityResultError(Activity act,int requestCode, int actResp, int errorDescription) {
        if (act == null) {
            return;
        }
        Dialog errorDialog = null;

        switch (actResp) {
            case GamesActivityResultCodes.RESULT_APP_MISCONFIGURED:
                errorDialog = makeSimpleDialog(act,act.getString(R.string.app_misconfigured));
                break;
            case GamesActivityResultCodes.RESULT_SIGN_IN_FAILED:
                errorDialog = makeSimpleDialog(act,act.getString(R.string.sign_in_failed));
                break;
            case GamesActivityResultCodes.RESULT_LICENSE_FAILED:
                errorDialog = makeSimpleDialog(act,act.getString(R.string.license_failed));
                break;
            default:
                // No meaningful Activity response code, so generate default Google
                // Play services dialog
                final int serviceErrorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(act);
                errorDialog = GooglePlayServicesUtil.getErrorDialog(serviceErrorCode, act, requestCode, null);
                if (errorDialog == null) {
                    // get fallback dialog
                    errorDialog = makeSimpleDialog(act,
                            act.getString(errorDescription));
                }
                break;
        }

        errorDialog.show();
    }

}
