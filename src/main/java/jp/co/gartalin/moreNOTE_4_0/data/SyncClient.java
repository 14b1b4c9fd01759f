/*
 * Drives one socket session and two outgoing message queues. Most build methods turn their
 * arguments into a JSON payload through JsonBuilder, record it as a KeyedList entry in
 * primaryQueue, secondaryQueue or both, and return the packet PacketParser frames from it. The
 * send methods instead write small control packets straight to the SocketWorker, and each does
 * nothing until connect has created one. startSync uses the ClientConnectionManager role to choose
 * which queue a DataSenderThread drains, and the active flag it sets gates only sendRaw.
 */
package jp.co.gartalin.moreNOTE_4_0.data;

import android.os.Handler;


import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SyncClient {
	/**
	 * Null before connect and after disconnect or sendRoleDisconnect; every method that writes to
	 * the socket directly checks it first.
	 */
	SocketWorker connection;
	/**
	 * Set by startSync for the LEADER and SUB_LEADER roles and by markActive, and cleared by
	 * stopSending; only sendRaw reads it.
	 */
	private boolean active;
	/**
	 * Drained for the LEADER role and by startWorker; secondaryQueue is drained only for the
	 * SUB_LEADER role.
	 */
	private MessageBuffer primaryQueue = new MessageBuffer();
	private MessageBuffer secondaryQueue = new MessageBuffer();

	/**
	 * Records the payload in both queues before framing it as page 0x4; a SessionException returns
	 * null instead of a packet.
	 */
	public ByteBuffer buildRequest(int requestSize) {
		try {
			String json = JsonBuilder.buildPayloadJson(StringLookup.endsWith("", 0x17), 0, 0, requestSize, null, null, 0, null,null);
			KeyedList list = new KeyedList();
			list.put(json, StringLookup.endsWith("", 0x6));
			primaryQueue.handle(list);
			secondaryQueue.handle(list);

			return PacketParser.buildPacketWithPage(0x4, json);
		} catch (SessionException ex) {
			return null;
		}
	}

	/**
	 * Both fields start non-null and nothing else sets them to null, so each call swaps in two
	 * fresh empty buffers and drops anything still queued.
	 */
	public void resetQueues() {
		if (null != primaryQueue) {
			primaryQueue = null;
			primaryQueue = new MessageBuffer();
		}
		if (null != secondaryQueue) {
			secondaryQueue = null;
			secondaryQueue = new MessageBuffer();
		}
	}

	/**
	 * The only builder that lets a SessionException escape; secondaryQueue gets the entry only in
	 * the SUB_LEADER or SUB_FOLLOWER role.
	 */
	public ByteBuffer buildStatusPacket() {
		String json = JsonBuilder.buildPayloadJson(StringLookup.endsWith("", 0x6e), 0, 0, 0, null, null, 0, null,null);
		KeyedList list = new KeyedList();
		list.put(json, StringLookup.endsWith("", 0x17));
		primaryQueue.handle(list);

		if (ClientConnectionManager.getInstance().getState() == ClientConnectionManager.ConnectionState.SUB_LEADER || ClientConnectionManager.getInstance().getState() == ClientConnectionManager.ConnectionState.SUB_FOLLOWER) {
			secondaryQueue.handle(list);
		}

		return PacketParser.buildPacketWithPage(0x2, json);
	}

	/**
	 * Uses page 0x6 like buildTimedPacket, but passes 0 where buildTimedPacket passes the caller's
	 * displayMode.
	 */
	public ByteBuffer buildDataPacket(double[] systemValues, BigDecimal scale, int encodingType) {
		try {
			String json = JsonBuilder.buildPayloadJson(StringLookup.endsWith("", 0x6db), 0, encodingType, 0, systemValues, null, 0, scale, null);
			KeyedList list = new KeyedList();
			list.put(json, StringLookup.endsWith("", 0x5));
			primaryQueue.handle(list);
			secondaryQueue.handle(list);

			return PacketParser.buildPacketWithPage(0x6, json);
		} catch (SessionException ex) {
			return null;
		}
	}

	/**
	 * Data is dropped silently unless a connection exists and the client is active.
	 */
	public void sendRaw(byte[] data) {
		if (null != connection && active) {
			connection.send(data);
		}
	}

	/**
	 * Closing and then clearing the field makes later send calls no-ops and makes isConnected
	 * return false.
	 */
	public void disconnect() {
		if (connection != null) {
			Logger.logDebug(StringLookup.endsWith("", 0x1ef), StringLookup.endsWith("", 0x75f));
			connection.close();

			connection = null;
		}
	}

	/**
	 * Like the other send methods, the ping goes straight to the socket, bypasses both queues and
	 * is skipped when there is no connection.
	 */
	public void sendPing() {
		try {
			if (connection != null) {
				ByteBuffer buffer = PacketParser.buildPacket(0x13, StringLookup.endsWith("", 0xa), 0);
				Logger.logDebug(StringLookup.endsWith("", 0x6), StringLookup.endsWith("", 0x4e));
				connection.send(buffer.array());
			}
		} catch (SessionException e) {
		}
	}

	public ByteBuffer buildTimedPacket(double[] systemValues, int displayMode, BigDecimal scale, int encodingType) {
		try {
			String json = JsonBuilder.buildPayloadJson(StringLookup.endsWith("", 0xffffffe6), 0, encodingType, 0, systemValues, null, displayMode, scale,null);
			KeyedList list = new KeyedList();
			list.put(json, StringLookup.endsWith("", 0x4));
			primaryQueue.handle(list);
			secondaryQueue.handle(list);

			return PacketParser.buildPacketWithPage(0x6, json);
		} catch (SessionException ex) {
			return null;
		}
	}

	/**
	 * Unlike the other control packets, the payload comes from JsonBuilder's default JSON rather
	 * than from a looked-up string.
	 */
	public void sendPollRequest() {
		try {
			if (connection != null) {
				ByteBuffer buffer = PacketParser.buildPacket(0x11, JsonBuilder.buildDefaultJson(), 0);
				Logger.logDebug(StringLookup.endsWith("", 0xb13), StringLookup.endsWith("", 0x9));
				connection.send(buffer.array());
			}
		} catch (SessionException e) {
		}
	}

	/**
	 * Passes encodingFlag in the slot the data builders use for encodingType and frames the result
	 * as page 0x7.
	 */
	public ByteBuffer buildIndexPacket(int encodingFlag) {
		try {
			String json = JsonBuilder.buildPayloadJson(StringLookup.endsWith("", 0xffffffd2), 0, encodingFlag, 0, null, null, 0, null,null);
			KeyedList reliableSet = new KeyedList();
			reliableSet.put(json, StringLookup.endsWith("", 0x15));
			primaryQueue.handle(reliableSet);
			secondaryQueue.handle(reliableSet);

			return PacketParser.buildPacketWithPage(0x7, json);
		} catch (SessionException ex) {
			return null;
		}
	}

	/**
	 * A SessionException from the worker is reported as not connected.
	 */
	public boolean isConnected() {
		try {
			if (connection != null)
				return connection.isConnected();
			return false;
		} catch (SessionException e) {
			return false;
		}
	}

	/**
	 * displayMode goes in the second argument and tag in the last, framed as page 0x1.
	 */
	public ByteBuffer buildNamedPacket(int displayMode, String tag) {
		try {
			String json = JsonBuilder.buildPayloadJson(StringLookup.endsWith("", 0x5), displayMode, 0, 0, null, null, 0, null, tag);
			KeyedList list = new KeyedList();
			list.put(json, StringLookup.endsWith("", 0x52));
			primaryQueue.handle(list);
			secondaryQueue.handle(list);

			return PacketParser.buildPacketWithPage(0x1, json);
		} catch (SessionException ex) {
			return null;
		}
	}

	public void sendClose() {
		try {
			if (connection != null) {
				ByteBuffer buffer = PacketParser.buildPacket(0x16, StringLookup.endsWith("", 0x5), 0);
				Logger.logDebug(StringLookup.endsWith("", 0x465), StringLookup.endsWith("", 0x3a3));
				connection.send(buffer.array());
			}
		} catch (SessionException e) {
		}
	}

	/**
	 * Closes any previous socket first so only one worker exists; a non-numeric port throws
	 * NumberFormatException out of this method, because only SessionException is caught.
	 */
	public void connect(String ip, String port, Handler handler, boolean force) {
		try {
			disconnect();

			connection = new SocketWorker(ip, Integer.parseInt(port), handler, force);
			connection.start();
			Logger.logDebug(StringLookup.endsWith("", 0x5), StringLookup.endsWith("", 0x6));
		} catch (SessionException ex) {}
	}

	public void sendPause() {
		try {
			if (connection != null) {
				ByteBuffer buffer = PacketParser.buildPacket(11, StringLookup.endsWith("", 0xffffffc3), 0);
				Logger.logDebug(StringLookup.endsWith("", 0x2db), StringLookup.endsWith("", 0x5));
				connection.send(buffer.array());
			}
		} catch (SessionException e) {
		}
	}

	/**
	 * Starts a sender on primaryQueue whatever the role, without setting active, and passes the
	 * connection even if it is still null.
	 */
	public void startWorker() {
		try {
			DataSenderThread worker = new DataSenderThread(connection, primaryQueue);
			worker.start();
		} catch (SessionException ex) {}
	}

	public void sendCommand(int commandId) {
		try {
			if (connection != null) {
				ByteBuffer buffer = PacketParser.buildPacket(13, JsonBuilder.buildIntJson(commandId), 0);
				Logger.logDebug(StringLookup.endsWith("", 0x2), StringLookup.endsWith("", 0x49));
				connection.send(buffer.array());
			}
		} catch (SessionException e) {}
	}

	/**
	 * Digests the input's bytes in the platform default charset and appends each digest byte
	 * formatted with a looked-up pattern; if the algorithm is unavailable, the stack trace is
	 * printed and an empty string is returned.
	 */
	public String hashString(String input) {
		String hashed = "";
		try {
			MessageDigest digest = MessageDigest.getInstance(StringLookup.endsWith("", 0x34));
			digest.update(input.getBytes(), 0, input.getBytes().length);

			byte[] array = digest.digest();

			for (int i = 0; i < array.length; i++) {
				hashed += String.format(StringLookup.endsWith("", 0x4), array[i]);
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return hashed;
	}

	public boolean isReady() {
		try {
			if (connection != null)
				return connection.isReady();
			return false;
		} catch (SessionException e) {
			return false;
		}
	}

	/**
	 * LEADER drains primaryQueue; SUB_LEADER first seeds an empty secondaryQueue with one entry so
	 * its sender never starts on an empty queue, then drains it, while any other role leaves
	 * active and the queues untouched.
	 */
	public void startSync() {
		ClientConnectionManager.ConnectionState s = ClientConnectionManager.getInstance().getState();

		if (ClientConnectionManager.ConnectionState.LEADER == s) {
			active = true;
			DataSenderThread senderThread = new DataSenderThread(connection, primaryQueue);
			senderThread.start();
			Logger.logDebug(StringLookup.endsWith("", 0xa5), StringLookup.endsWith("", 0xc37));
		} else if (ClientConnectionManager.ConnectionState.SUB_LEADER == s) {
			active = true;
			if (secondaryQueue.getCount() == 0) {
				String json = JsonBuilder.buildPayloadJson(StringLookup.endsWith("", 0xaf5), 0, 0, 0, null, null, 0, null,null);
				KeyedList list = new KeyedList();
				list.put(json, StringLookup.endsWith("", 0x16));
				secondaryQueue.handle(list);
			}
			DataSenderThread senderThread = new DataSenderThread(connection, secondaryQueue);
			senderThread.start();
			Logger.logDebug(StringLookup.endsWith("", 0x69), StringLookup.endsWith("", 0x2e));
		}
	}

	public void sendStop() {
		try {
			if (connection != null) {
				ByteBuffer buffer = PacketParser.buildPacket(0x15, StringLookup.endsWith("", 0x7d), 0);
				Logger.logDebug(StringLookup.endsWith("", 0xd), StringLookup.endsWith("", 0x99));
				connection.send(buffer.array());
			}
		} catch (SessionException e) {}
	}

	/**
	 * The frame type is 0x5 when moving to FOLLOWER, OBSERVER or SUB_FOLLOWER and 0x6 for any
	 * other role; the packet is sent before disconnect drops the socket.
	 */
	public void sendRoleDisconnect(ClientConnectionManager.ConnectionState newState) {
		if (connection != null) {
			ByteBuffer buffer = PacketParser.buildPacket(ClientConnectionManager.ConnectionState.FOLLOWER == newState
							|| ClientConnectionManager.ConnectionState.OBSERVER == newState
							|| ClientConnectionManager.ConnectionState.SUB_FOLLOWER == newState ? 0x5 : 0x6, StringLookup.endsWith("", 0x193), 0);
			connection.send(buffer.array());
			disconnect();
		}
	}

	public ByteBuffer buildIdPacket(int displayMode) {
		try {
			String json = JsonBuilder.buildPayloadJson(StringLookup.endsWith("", 0x627), 0, displayMode, 0, null, null, 0, null, null);
			KeyedList list = new KeyedList();
			list.put(json, StringLookup.endsWith("", 0x37));
			primaryQueue.handle(list);
			secondaryQueue.handle(list);

			return PacketParser.buildPacketWithPage(0x3, json);
		} catch (SessionException ex) {
			return null;
		}
	}

	/**
	 * The only builder that queues nothing; it just frames the horizontal and vertical values as
	 * page 0x4.
	 */
	public ByteBuffer buildCoordPacket(double[] horizontalValues, double[] verticalValues) {
		try {
			String json = JsonBuilder.buildPayloadJson(StringLookup.endsWith("", 0x8f), 0, 0, 0, horizontalValues, verticalValues, 0, null, null);
			return PacketParser.buildPacketWithPage(0x4, json);
		} catch (SessionException ex) {
			return null;
		}
	}

	/**
	 * Sets active without starting a sender, so sendRaw works even though no queue is being
	 * drained.
	 */
	public void markActive() {
		try {
			active = true;
		} catch (SessionException ex) {}
	}

	/**
	 * Forwards the role change to the worker and does nothing when there is no connection.
	 */
	public void notifyRole(ClientConnectionManager.ConnectionState role, String message) {
		if (connection != null) {
			connection.notifyRole(role, message);
		}
	}

	public void sendRefresh() {
		try {
			if (connection != null) {
				ByteBuffer buffer = PacketParser.buildPacket(0xa, StringLookup.endsWith("", 0xffffff9c), 0);
				Logger.logDebug(StringLookup.endsWith("", 0x40), StringLookup.endsWith("", 0x6));
				connection.send(buffer.array());
			}
		} catch (SessionException e) {}
	}

	/**
	 * Same as buildRequest except that payloadSize is framed as page 0x5.
	 */
	public ByteBuffer buildSizePacket(int payloadSize) {
		try {
			String json = JsonBuilder.buildPayloadJson(StringLookup.endsWith("", 0x6), 0, 0, payloadSize, null, null, 0, null,null);
			KeyedList list = new KeyedList();
			list.put(json, StringLookup.endsWith("", 0x3));
			primaryQueue.handle(list);
			secondaryQueue.handle(list);

			return PacketParser.buildPacketWithPage(0x5, json);
		} catch (SessionException ex) {
			return null;
		}
	}

	public boolean hasPendingData() {
		try {
			if (connection != null)
				return connection.hasPendingData();
			return false;
		} catch (SessionException e) {
			return false;
		}
	}

	/**
	 * Queues only to secondaryQueue and returns no packet, so within this class the entry leaves
	 * only through the SUB_LEADER sender.
	 */
	public void queueMessage(int indexCallback, String tag) {
		try {
			String content = JsonBuilder.buildPayloadJson(StringLookup.endsWith("", 0x5), indexCallback, 0, 0, null, null, 0, null,tag);
			KeyedList list = new KeyedList();
			list.put(content, StringLookup.endsWith("", 0xca));
			secondaryQueue.handle(list);
		} catch (SessionException ex) {}
	}

	/**
	 * Clears active before stopping the worker so sendRaw refuses data at once; the log line is
	 * written even when there is no connection.
	 */
	public void stopSending() {
		active = false;
		Logger.logDebug(StringLookup.endsWith("", 0xffffffef), StringLookup.endsWith("", 0x87d));
		if (connection != null) {
			connection.stopSending();
		}
	}
}
