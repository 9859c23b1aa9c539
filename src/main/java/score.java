/*
 * Holds the running score and stores the best one as a single 4-byte int record in the record
 * store "high_three", the same store the top score screen reads. Reading opens the store and keeps
 * it open for the later write.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Keeps the current score and stores the high score in the record store.
 */
class score 
{
	int score;
	private int highScore = 0;
	private int hiScoreRecordId;
	private RecordStore rs = null;
	private String RECORD_STORE = "high_three";

	/**
	 * Creates a scores class.
	 */
	public score() 
	{		
		score=0;
		loadscore();
	}

	public void loadscore() {
		openAndReadHiScore();
	}

	public void addscore(int sc) {
		score+=sc;
	}

	public void clearscore() {
		writeAndCloseHiScore();
		score = 0;
	}

	public int getScore() {
		return score;
	}

	public void openAndReadHiScore() {
		try {
			// Opening with true creates the store when it does not exist yet.
			rs = RecordStore.openRecordStore(RECORD_STORE, true);
			if (rs.getNumRecords() > 0) {
				for (int i=0;i<2;i++) {
				hiScoreRecordId = rs.enumerateRecords(null, null, false).nextRecordId();
				byte[] idBytes = rs.getRecord(hiScoreRecordId);
				ByteArrayInputStream bais = new ByteArrayInputStream(idBytes);
				DataInputStream dis = new DataInputStream(bais);
				highScore = dis.readInt();
				dis.close();
				bais.close();
				}
			}
		} catch (Exception e) {
		}
	}

	public void writeAndCloseHiScore() {
		// Writes only a nonzero score at least equal to the stored best; the store is closed only
		// on this path, and any failure is ignored.
		if ((highScore<=score) && (score!=0) ){
			highScore=score;
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream(4);
				DataOutputStream dos = new DataOutputStream(baos);
				dos.writeInt(highScore);
				byte[] idBytes = baos.toByteArray();
				// The first save adds the record; later ones overwrite the id found on load.
				if (rs.getNumRecords() == 0) {
					rs.addRecord(idBytes, 0, idBytes.length);
				} else {
					rs.setRecord(hiScoreRecordId, idBytes, 0, idBytes.length);
				}
				rs.closeRecordStore();
				dos.close();
				baos.close();
			} catch (Exception e) {
			}
		}
	}	

}
