package com.privenex.polarisoffice5.text.control;

import com.privenex.polarisoffice4.api.OfficeAPI;
import com.privenex.polarisoffice4.api.interfaces.SdkInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The editing control's blocks: a document larger than a block is shown a window at a time, and
 * view edits, block replacements, undo and save must all land at the right file offsets.
 */
@RunWith(RobolectricTestRunner.class)
public class EditCtrlTest {

	private EditCtrl edit;
	private File file;
	private String doc;

	@Before
	public void setUp() throws Exception {
		OfficeAPI.registerSdkInterface(new SdkInterface());
		StringBuilder sb = new StringBuilder();
		for (int i = 0; sb.length() < 150000; i++)
			sb.append("line ").append(i).append(" of the document\n");
		doc = sb.toString();
		file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "big.txt");
		Files.write(file.toPath(), doc.getBytes("UTF-8"));
		edit = new EditCtrl(RuntimeEnvironment.getApplication());
		edit.setReadInfo(file.getPath(), "UTF-8");
	}

	@Test
	public void blocksCutAtLineEndsAndWindowHoldsNeighbours() {
		int n = edit.getBlockCount();
		assertTrue(n > 3);
		int total = 0;
		for (int i = 0; i < n; i++) {
			int start = edit.getBlockOffsetInFile(i);
			assertEquals(total, start);
			total += edit.getBlockCharCount(i);
			if (i < n - 1)
				assertEquals('\n', doc.charAt(total - 1));
		}
		assertEquals(doc.length(), total);
		// block 0 is shown with block 1; block 2 with blocks 1 and 3
		assertEquals(doc.substring(0, edit.getBlockOffsetInFile(2)), edit.getText().toString());
		edit.loadBlock(2, true);
		assertEquals(edit.getBlockBufferText(2), edit.getText().toString());
		assertEquals(doc.substring(edit.getBlockOffsetInFile(1), edit.getBlockOffsetInFile(4)), edit.getText().toString());
		assertEquals(edit.getBlockCharCount(1), edit.getBlockStartOffset());
		assertEquals(edit.getBlockStartOffset(), edit.getSelectBegin());
		// the quick-scroll thumb at the bottom shows the last block, at the top the first
		edit.scrollByThumb(100, 100);
		assertEquals(n - 1, edit.getCurBlock());
		edit.scrollByThumb(0, 100);
		assertEquals(0, edit.getCurBlock());
		int off = edit.getBlockOffsetInFile(3) + 5;
		assertEquals(3, edit.getBlockIndexFromOffset(off));
		assertEquals(5, edit.getBlockOffsetFromOffset(off));
	}

	@Test
	public void viewEditsAndBlockReplacementsUndoAndSaveAtFileOffsets() throws Exception {
		edit.loadBlock(2, false);
		int blockOneStart = edit.getBlockOffsetInFile(1);
		// the view starts at block 1: an edit at view position 0 is at file offset blockOneStart
		edit.getText().insert(0, "#");
		edit.changedText(edit.getText(), 0, 0, 1);
		int blockThree = edit.getBlockOffsetInFile(3);
		edit.setUndoOneAction(true);
		edit.replaceSubBuffer(3, 0, 4, "LINE");
		edit.replaceSubBuffer(0, 0, 4, "Line");
		edit.setUndoOneAction(false);
		String expected = "Line" + doc.substring(4, blockOneStart) + "#" + doc.substring(blockOneStart, blockThree - 1)
				+ "LINE" + doc.substring(blockThree - 1 + 4);
		edit.saveProcess(file.getPath(), true, false, false);
		assertEquals(expected, new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		assertTrue(!edit.isChanged());

		// one undo takes back both replacements, the next one the typed character
		assertEquals(blockThree + 4, edit.undo());
		assertEquals(blockOneStart + 0, edit.undo());
		assertEquals(-1, edit.undo());
		edit.saveProcess(file.getPath(), true, false, true);
		assertEquals(doc, new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		assertTrue(edit.hasMoreRedo());
		edit.redo();
		edit.undoRedoViewProcess(0, blockOneStart + 1);
		assertEquals(1, edit.getCurBlock());
		assertEquals("#", edit.getText().subSequence(edit.getSelectBegin() - 1, edit.getSelectBegin()).toString());
	}
}
