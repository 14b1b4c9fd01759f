package jp.co.gartalin.moreNOTE_4_0.data;

import android.os.Handler;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SyncClient {
	SocketWorker connection;
	private boolean active;
	private MessageBuffer primaryQueue = new MessageBuffer();
	private MessageBuffer secondaryQueue = new MessageBuffer();

	public ByteBuffer buildRequest(int requestSize) {
		try {
			String json = JsonBuilder.buildPayloadJson(m.endsWith("", 0x17), 0, 0, requestSize, null, null, 0, null,null);
			KeyedList list = new KeyedList();
			list.put(json, __.valueOf(0x6, ""));
			primaryQueue.handle(list);
			secondaryQueue.handle(list);

			return PacketParser.buildPacketWithPage(0x4, json);
		} catch (SessionException ex) {
			return null;
		}
	}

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

	public ByteBuffer buildStatusPacket() {
		String json = JsonBuilder.buildPayloadJson(__.valueOf(0x6e, ""), 0, 0, 0, null, null, 0, null,null);
		KeyedList list = new KeyedList();
		list.put(json, __.valueOf(0x17, ""));
		primaryQueue.handle(list);

		if (ClientConnectionManager.getInstance().getState() == ClientConnectionManager.ConnectionState.SUB_LEADER || ClientConnectionManager.getInstance().getState() == ClientConnectionManager.ConnectionState.SUB_FOLLOWER) {
			secondaryQueue.handle(list);
		}

		return PacketParser.buildPacketWithPage(0x2, json);
	}

	public ByteBuffer buildDataPacket(double[] systemValues, BigDecimal scale, int encodingType) {
		try {
			String json = JsonBuilder.buildPayloadJson(m.endsWith("", 0x6db), 0, encodingType, 0, systemValues, null, 0, scale, null);
			KeyedList list = new KeyedList();
			list.put(json, __.valueOf(0x5, ""));
			primaryQueue.handle(list);
			secondaryQueue.handle(list);

			return PacketParser.buildPacketWithPage(0x6, json);
		} catch (SessionException ex) {
			return null;
		}
	}

	public void sendRaw(byte[] data) {
		if (null != connection && active) {
			connection.send(data);
		}
	}

	public void disconnect() {
		if (connection != null) {
			AppLogger.logDebug(__.valueOf(0x1ef, ""), __.valueOf(0x75f, ""));
			connection.close();

			connection = null;
		}
	}

	public void sendPing() {
		try {
			if (connection != null) {
				ByteBuffer buffer = PacketParser.buildPacket(0x13, __.valueOf(0xa, ""), 0);
				AppLogger.logDebug(__.valueOf(0x6, ""), __.valueOf(0x4e, ""));
				connection.send(buffer.array());
			}
		} catch (SessionException e) {
		}
	}

	public ByteBuffer buildTimedPacket(double[] systemValues, int displayMode, BigDecimal scale, int encodingType) {
		try {
			String json = JsonBuilder.buildPayloadJson(m.endsWith("", 0xffffffe6), 0, encodingType, 0, systemValues, null, displayMode, scale,null);
			KeyedList list = new KeyedList();
			list.put(json, __.valueOf(0x4, ""));
			primaryQueue.handle(list);
			secondaryQueue.handle(list);

			return PacketParser.buildPacketWithPage(0x6, json);
		} catch (SessionException ex) {
			return null;
		}
	}

	public void sendPollRequest() {
		try {
			if (connection != null) {
				ByteBuffer buffer = PacketParser.buildPacket(0x11, JsonBuilder.buildDefaultJson(), 0);
				AppLogger.logDebug(m.endsWith("", 0xb13), m.endsWith("", 0x9));
				connection.send(buffer.array());
			}
		} catch (SessionException e) {
		}
	}

	public ByteBuffer buildIndexPacket(int encodingFlag) {
		try {
			String json = JsonBuilder.buildPayloadJson(m.endsWith("", 0xffffffd2), 0, encodingFlag, 0, null, null, 0, null,null);
			KeyedList reliableSet = new KeyedList();
			reliableSet.put(json, m.endsWith("", 0x15));
			primaryQueue.handle(reliableSet);
			secondaryQueue.handle(reliableSet);

			return PacketParser.buildPacketWithPage(0x7, json);
		} catch (SessionException ex) {
			return null;
		}
	}

	public boolean isConnected() {
		try {
			if (connection != null)
				return connection.isConnected();
			return false;
		} catch (SessionException e) {
			return false;
		}
	}

	public ByteBuffer buildNamedPacket(int displayMode, String tag) {
		try {
			String json = JsonBuilder.buildPayloadJson(m.endsWith("", 0x5), displayMode, 0, 0, null, null, 0, null, tag);
			KeyedList list = new KeyedList();
			list.put(json, __.valueOf(0x52, ""));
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
				ByteBuffer buffer = PacketParser.buildPacket(0x16, __.valueOf(0x5, ""), 0);
				AppLogger.logDebug(m.endsWith("", 0x465), __.valueOf(0x3a3, ""));
				connection.send(buffer.array());
			}
		} catch (SessionException e) {
		}
	}

	public void connect(String ip, String port, Handler handler, boolean force) {
		try {
			disconnect();

			connection = new SocketWorker(ip, Integer.parseInt(port), handler, force);
			connection.start();
			AppLogger.logDebug(m.endsWith("", 0x5), __.valueOf(0x6, ""));
		} catch (SessionException ex) {}
	}

	public void sendPause() {
		try {
			if (connection != null) {
				ByteBuffer buffer = PacketParser.buildPacket(11, m.endsWith("", 0xffffffc3), 0);
				AppLogger.logDebug(__.valueOf(0x2db, ""), __.valueOf(0x5, ""));
				connection.send(buffer.array());
			}
		} catch (SessionException e) {
		}
	}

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
				AppLogger.logDebug(__.valueOf(0x2, ""), m.endsWith("", 0x49));
				connection.send(buffer.array());
			}
		} catch (SessionException e) {}
	}

	public String hashString(String input) {
		String hashed = "";
		try {
			MessageDigest digest = MessageDigest.getInstance(m.endsWith("", 0x34));
			digest.update(input.getBytes(), 0, input.getBytes().length);

			byte[] array = digest.digest();

			for (int i = 0; i < array.length; i++) {
				hashed += String.format(m.endsWith("", 0x4), array[i]);
			}
		} catch (NoSuchAlgorithmException e) {
			ThrowableExtension.printStackTrace(e);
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

	public void startSync() {
		ClientConnectionManager.ConnectionState s = ClientConnectionManager.getInstance().getState();

		if (ClientConnectionManager.ConnectionState.LEADER == s) {
			active = true;
			DataSenderThread senderThread = new DataSenderThread(connection, primaryQueue);
			senderThread.start();
			AppLogger.logDebug(m.endsWith("", 0xa5), m.endsWith("", 0xc37));
		} else if (ClientConnectionManager.ConnectionState.SUB_LEADER == s) {
			active = true;
			if (secondaryQueue.getCount() == 0) {
				String json = JsonBuilder.buildPayloadJson(m.endsWith("", 0xaf5), 0, 0, 0, null, null, 0, null,null);
				KeyedList list = new KeyedList();
				list.put(json, m.endsWith("", 0x16));
				secondaryQueue.handle(list);
			}
			DataSenderThread senderThread = new DataSenderThread(connection, secondaryQueue);
			senderThread.start();
			AppLogger.logDebug(m.endsWith("", 0x69), m.endsWith("", 0x2e));
		}
	}

	public void sendStop() {
		try {
			if (connection != null) {
				ByteBuffer buffer = PacketParser.buildPacket(0x15, __.valueOf(0x7d, ""), 0);
				AppLogger.logDebug(m.endsWith("", 0xd), m.endsWith("", 0x99));
				connection.send(buffer.array());
			}
		} catch (SessionException e) {}
	}

	public void sendRoleDisconnect(ClientConnectionManager.ConnectionState newState) {
		if (connection != null) {
			ByteBuffer buffer = PacketParser.buildPacket(ClientConnectionManager.ConnectionState.FOLLOWER == newState
							|| ClientConnectionManager.ConnectionState.OBSERVER == newState
							|| ClientConnectionManager.ConnectionState.SUB_FOLLOWER == newState ? 0x5 : 0x6, m.endsWith("", 0x193), 0);
			connection.send(buffer.array());
			disconnect();
		}
	}

	public ByteBuffer buildIdPacket(int displayMode) {
		try {
			String json = JsonBuilder.buildPayloadJson(__.valueOf(0x627, ""), 0, displayMode, 0, null, null, 0, null, null);
			KeyedList list = new KeyedList();
			list.put(json, __.valueOf(0x37, ""));
			primaryQueue.handle(list);
			secondaryQueue.handle(list);

			return PacketParser.buildPacketWithPage(0x3, json);
		} catch (SessionException ex) {
			return null;
		}
	}

	public ByteBuffer buildCoordPacket(double[] horizontalValues, double[] verticalValues) {
		try {
			String json = JsonBuilder.buildPayloadJson(__.valueOf(0x8f, ""), 0, 0, 0, horizontalValues, verticalValues, 0, null, null);
			return PacketParser.buildPacketWithPage(0x4, json);
		} catch (SessionException ex) {
			return null;
		}
	}

	public void markActive() {
		try {
			active = true;
		} catch (SessionException ex) {}
	}

	public void notifyRole(ClientConnectionManager.ConnectionState role, String message) {
		if (connection != null) {
			connection.notifyRole(role, message);
		}
	}

	public void sendRefresh() {
		try {
			if (connection != null) {
				ByteBuffer buffer = PacketParser.buildPacket(0xa, m.endsWith("", 0xffffff9c), 0);
				AppLogger.logDebug(m.endsWith("", 0x40), m.endsWith("", 0x6));
				connection.send(buffer.array());
			}
		} catch (SessionException e) {}
	}

	public ByteBuffer buildSizePacket(int payloadSize) {
		try {
			String json = JsonBuilder.buildPayloadJson(__.valueOf(0x6, ""), 0, 0, payloadSize, null, null, 0, null,null);
			KeyedList list = new KeyedList();
			list.put(json, m.endsWith("", 0x3));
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

	public void queueMessage(int indexCallback, String tag) {
		try {
			String content = JsonBuilder.buildPayloadJson(m.endsWith("", 0x5), indexCallback, 0, 0, null, null, 0, null,tag);
			KeyedList list = new KeyedList();
			list.put(content, __.valueOf(0xca, ""));
			secondaryQueue.handle(list);
		} catch (SessionException ex) {}
	}

	public void stopSending() {
		active = false;
		AppLogger.logDebug(m.endsWith("", 0xffffffef), __.valueOf(0x87d, ""));
		if (connection != null) {
			connection.stopSending();
		}
	}
}
