// Stand-in for ProtocolLib's PacketContainer: a packet's type and its chat components.
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.WrappedChatComponent;

public class PacketContainer {

	private final PacketType type;
	/**
	 * Here any index holds a component; ProtocolLib reads real packet fields.
	 */
	private final StructureModifier<WrappedChatComponent> chatComponents = new StructureModifier<>();

	public PacketContainer(PacketType type) {
		this.type = type;
	}

	public PacketType getType() {
		return type;
	}

	public StructureModifier<WrappedChatComponent> getChatComponents() {
		return chatComponents;
	}
}
