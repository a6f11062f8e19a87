/*
 * Boots the mod through a TestHost and confirms what it registers. The table block, its block item
 * and its block entity type share one id. The upgrade and guide menu types and the guide item are
 * also checked, along with the creative tab contents.
 */
package br.com.melmevik.toollevelup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class BootTest {
    @Test
    void bootingThroughFabricModJsonRegistersEverythingAndFillsTheTabs() {
        // Constructed only for its side effect of starting the game and loading the mod; the
        // instance is not kept.
        new TestHost();

        assertInstanceOf(ToolLevelUpTableBlock.class, BuiltInRegistries.BLOCK.getValue(ToolLevelUp.id("tool_level_up_table")));
        BlockItem tableItem = assertInstanceOf(BlockItem.class, BuiltInRegistries.ITEM.getValue(ToolLevelUp.id("tool_level_up_table")));
        assertSame(ToolLevelUp.TOOL_LEVEL_UP_TABLE, tableItem.getBlock());
        assertSame(ToolLevelUp.TOOL_LEVEL_UP_TABLE_BLOCK_ENTITY, BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(ToolLevelUp.id("tool_level_up_table")));
        // The block entity type must accept the table's default state, or placing the table would
        // not attach its block entity.
        assertTrue(ToolLevelUp.TOOL_LEVEL_UP_TABLE_BLOCK_ENTITY.isValid(ToolLevelUp.TOOL_LEVEL_UP_TABLE.defaultBlockState()));
        assertSame(ToolLevelUp.TOOL_LEVEL_UP_SCREEN_HANDLER, BuiltInRegistries.MENU.getValue(ToolLevelUp.id("tool_level_up")));
        assertSame(ToolLevelUp.TOOL_LEVEL_UP_GUIDE_SCREEN_HANDLER, BuiltInRegistries.MENU.getValue(ToolLevelUp.id("tool_level_up_guide")));
        assertInstanceOf(ToolLevelUpGuideItem.class, BuiltInRegistries.ITEM.getValue(ToolLevelUp.id("tool_level_up_guide")));

        // The guide must appear exactly once among Ingredients, which catches it being added
        // twice. The table item only has to be present among Functional Blocks.
        assertEquals(1, CreativeModeTabEvents.buildEntries(CreativeModeTabs.INGREDIENTS).stream().filter(stack -> stack.is(ToolLevelUp.TOOL_LEVEL_UP_GUIDE)).count());
        assertTrue(CreativeModeTabEvents.buildEntries(CreativeModeTabs.FUNCTIONAL_BLOCKS).stream().map(ItemStack::getItem).toList().contains(ToolLevelUp.TOOL_LEVEL_UP_TABLE_ITEM));
    }
}
