// Stand-in for ProtocolLib's ProtocolManager: it makes packets and does their work on the player they are sent to.
package com.comphenix.protocol;

import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.entity.Player;

public class ProtocolManager {

	public PacketContainer createPacket(PacketType type) {
		return new PacketContainer(type);
	}

	/**
	 * Applies the header and footer straight to the Player and drops any other packet type.
	 * ProtocolLib instead sends the packet to the client.
	 */
	public void sendServerPacket(Player receiver, PacketContainer packet) {
		if (packet.getType() == PacketType.Play.Server.PLAYER_LIST_HEADER_FOOTER)
			receiver.setPlayerListHeaderFooter(packet.getChatComponents().read(0).getText(),
					packet.getChatComponents().read(1).getText());
	}
}
