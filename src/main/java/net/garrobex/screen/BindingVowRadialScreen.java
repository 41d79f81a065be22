/*
 * Client-side screen that lists the vows held by f_96541_.f_91074_ and the registry vows it can
 * still form, switching between the two with viewingAvailable. Each run of m_7856_ reloads both
 * lists from BindingVowAPI and BindingVowRegistry, gathers nearby partner candidates and recreates
 * the buttons. updateControls then enables, relabels or hides buttons from the current selection.
 * Rendering draws a scrolling five-row list on the left and a details panel on the right, with
 * tooltips drawn last. Mouse, wheel and key handlers move selectedIndex, scrollOffset and
 * candidateIndex, and forming or breaking a vow sends a C2SFormVowPacket or C2SRenounceVowPacket
 * through PacketHandler, then makes the Done button's m_7379_ call.
 */
package net.garrobex.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.ellazo.JJCLibraryAPI;
import net.ellazo.vow.BacklashType;
import net.ellazo.vow.BindingVowAPI;
import net.ellazo.vow.IBindingVow;
import net.ellazo.vow.VowType;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;
import net.ixtero.PacketHandler;
import net.ixtero.server.C2SFormVowPacket;
import net.ixtero.server.C2SRenounceVowPacket;
import net.welnofen.BindingVowRegistry;

public class BindingVowRadialScreen extends Screen {
    /**
     * Every button, panel and hit test is placed at a fixed offset from leftPos/topPos, which
     * centre this 310 by 186 window; the 166-wide details panel at offset 134 ends at 300, leaving
     * a 10-pixel right margin like the list's left margin.
     */
    private static final int WINDOW_WIDTH = 310;
    private static final int WINDOW_HEIGHT = 186;

    /**
     * The 128 height fits five rows: rows start 4 below the panel top and are 24 apart, so the
     * fifth row ends at 4+4*24+22 = 122, inside the panel.
     */
    private static final int PANEL_HEIGHT = 128;
    private static final int ENTRY_HEIGHT = 24;
    private static final int VISIBLE_ENTRIES = 5;

    /**
     * Both lists are rebuilt on every m_7856_ run. selectedIndex and scrollOffset index whichever
     * list viewingAvailable picks, so each reader re-derives that choice and does not cache a
     * list.
     */
    private final List<IBindingVow> activeVows = new ArrayList<>();
    private final List<IBindingVow> availableVows = new ArrayList<>();
    /**
     * Ordered partner choices for mutual pacts; candidateIndex points into this list and is reset
     * to 0 by updateNearbyCandidates when a refresh leaves it out of range.
     */
    private final List<LivingEntity> nearbyCandidates = new ArrayList<>();

    private int candidateIndex = 0;
    private boolean viewingAvailable = false;
    private int selectedIndex = 0;
    private int scrollOffset = 0;

    /**
     * Recomputed in m_7856_. Render code, m_6375_ and the button setup each repeat the same
     * offsets from these corners, so a layout change has to be made in every copy.
     */
    private int leftPos;
    private int topPos;

    private Button tabToggleButton;
    private Button actionButton;
    private Button closeButton;
    private Button expandTooltipButton;
    private Button prevCandidateBtn;
    private Button nextCandidateBtn;

    /**
     * Survives m_7856_ rebuilds, so switching tabs keeps the expanded tooltip open; the expand
     * button's label and hover text are derived from it each time they are set.
     */
    private boolean isTooltipExpanded = false;

    public BindingVowRadialScreen() {
        super(Component.m_237113_("Binding Vow Ledger"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.m_169413_();

        // Both lists are cleared because toggleViewMode reruns this method, and each run would
        // otherwise append duplicate entries.
        activeVows.clear();
        availableVows.clear();

        // Without f_91074_ both lists stay empty, so updateControls disables the action button and
        // both panels show their empty messages.
        if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
            activeVows.addAll(BindingVowAPI.getActiveVows(this.f_96541_.f_91074_));

            // A registry vow is offered only if it is not already held and its isVisible check
            // passes, so at build time availableVows never contains a vow that is also in
            // activeVows.
            for (IBindingVow vow : BindingVowRegistry.getAllVows()) {
                if (!BindingVowAPI.hasVow(this.f_96541_.f_91074_, vow.getVowId()) && vow.isVisible(this.f_96541_.f_91074_)) {
                    availableVows.add(vow);
                }
            }
            updateNearbyCandidates();
        }

        // Clamps the selection after a list shrinks: 3 entries with selectedIndex 5 gives 2. An
        // empty list gives 0, which readers still treat as no selection because they also check
        // the size. scrollOffset is not adjusted here.
        List<IBindingVow> currentList = viewingAvailable ? availableVows : activeVows;
        if (selectedIndex >= currentList.size()) {
            selectedIndex = Math.max(0, currentList.size() - 1);
        }

        // Centres the window: a 480 by 270 screen gives leftPos (480-310)/2 = 85 and topPos
        // (270-186)/2 = 42.
        this.leftPos = (this.f_96543_ - WINDOW_WIDTH) / 2;
        this.topPos = (this.f_96544_ - WINDOW_HEIGHT) / 2;

        // The button row sits at topPos+158, below the last list row, which ends at topPos+144.
        int controlY = this.topPos + WINDOW_HEIGHT - 28;

        // The label names the other view, because clicking switches to it and m_7856_ recreates
        // this button with the opposite text.
        this.tabToggleButton = this.m_142416_(Button.m_253074_(
                Component.m_237113_(viewingAvailable ? "View Active" : "Browse Vows"),
                b -> toggleViewMode()
        ).m_252987_(this.leftPos + 10, controlY, 116, 20).m_253136_());

        // This is only the starting label. updateControls overwrites it and shows Propose Pact for
        // mutual pacts.
        Component actionLabel = viewingAvailable
                ? Component.m_237113_("Form Vow").m_130940_(ChatFormatting.GREEN)
                : Component.m_237113_("Break Vow").m_130940_(ChatFormatting.RED);

        // viewingAvailable is read when the click happens, so the lambda picks the right action
        // for the current view.
        this.actionButton = this.m_142416_(Button.m_253074_(actionLabel, b -> {
            if (viewingAvailable) {
                formSelectedVow();
            } else {
                breakSelectedVow();
            }
        }).m_252987_(this.leftPos + 134, controlY, 96, 20).m_253136_());

        this.closeButton = this.m_142416_(Button.m_253074_(
                Component.m_237113_("Done"),
                b -> this.m_7379_()
        ).m_252987_(this.leftPos + 236, controlY, 64, 20).m_253136_());

        // These are the same origin and width that m_88315_ passes to renderContractDetails. The
        // 14-pixel expand button sits 20 from the panel's right edge, and the title's width budget
        // reserves 16 pixels for it.
        int detailsX = this.leftPos + 134;
        int detailsY = this.topPos + 22;
        int detailsW = 166;
        this.expandTooltipButton = this.m_142416_(Button.m_253074_(
                Component.m_237113_(isTooltipExpanded ? "-" : "+").m_130940_(isTooltipExpanded ? ChatFormatting.YELLOW : ChatFormatting.GOLD),
                b -> toggleExpandTooltip()
        ).m_252987_(detailsX + detailsW - 20, detailsY + 4, 14, 14).m_253136_());
        this.expandTooltipButton.m_257544_(Tooltip.m_257550_(Component.m_237113_(isTooltipExpanded ? "Collapse Details" : "Expand Full Tooltip")));

        // The partner-cycle buttons sit at x offsets 137 and 151 on the Partner line, which
        // renderContractDetails draws at y+73. That line's name width is reduced by 32 to keep
        // clear of them.
        this.prevCandidateBtn = this.m_142416_(Button.m_253074_(Component.m_237113_("<"), b -> cyclePartnerCandidate(-1))
                .m_252987_(detailsX + detailsW - 29, detailsY + 71, 12, 11).m_253136_());

        this.nextCandidateBtn = this.m_142416_(Button.m_253074_(Component.m_237113_(">"), b -> cyclePartnerCandidate(1))
                .m_252987_(detailsX + detailsW - 15, detailsY + 71, 12, 11).m_253136_());

        // This must run after every button is created, because updateControls uses actionButton
        // without a null check.
        updateControls();
    }

    private void updateNearbyCandidates() {
        this.nearbyCandidates.clear();
        // Without f_91074_ or f_91073_ the list stays empty. Propose Pact is then disabled and the
        // details panel shows None in range.
        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null || this.f_96541_.f_91073_ == null) return;

        LivingEntity lookedAt = null;
        // The entity held in f_91076_ becomes the preferred partner only if it is a LivingEntity,
        // passes m_6084_ and is not the player itself.
        if (this.f_96541_.f_91076_ instanceof LivingEntity living
                && living.m_6084_()
                && living != this.f_96541_.f_91074_) {
            lookedAt = living;
        }

        // Collects every other living entity in the 12.0 region built from the player's box that
        // passes m_6084_ and isEligibleCandidate. The list keeps the order the query returns.
        List<LivingEntity> list = this.f_96541_.f_91073_.m_6443_(
                LivingEntity.class,
                this.f_96541_.f_91074_.m_20191_().m_82400_(12.0),
                e -> e != this.f_96541_.f_91074_ && e.m_6084_() && isEligibleCandidate(e)
        );

        // The entity under the crosshair, if eligible, is offered first
        if (lookedAt != null && isEligibleCandidate(lookedAt)) {
            this.nearbyCandidates.add(lookedAt);
            // Skips the looked-at entity, because it is usually also within range and would
            // otherwise appear twice.
            for (LivingEntity e : list) {
                if (e != lookedAt) this.nearbyCandidates.add(e);
            }
        } else {
            this.nearbyCandidates.addAll(list);
        }

        // Only an out-of-range index is reset. An index that is still in range is kept, even if
        // after the refresh it points at a different entity.
        if (candidateIndex >= nearbyCandidates.size()) candidateIndex = 0;
    }

    /**
     * Players always qualify. Other entities need any one of the persistent-data markers below, or
     * a positive JJCLibraryAPI technique number for their type's registry key. The checks run left
     * to right and stop at the first match.
     */
    private boolean isEligibleCandidate(LivingEntity entity) {
        if (entity instanceof Player) return true;

        // The registry key can be null, so the null check keeps the technique lookup from running
        // without a key.
        ResourceLocation mobId = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return entity.getPersistentData().m_128471_("JujutsuSorcerer") ||
                entity.getPersistentData().m_128471_("CurseUser") ||
                entity.getPersistentData().m_128459_("MobCursePower") > 0.0 ||
                entity.getPersistentData().m_128441_("MobLevel") ||
                (mobId != null && JJCLibraryAPI.getTechniqueForMob(mobId) > 0);
    }

    /**
     * Does nothing when there are no candidates.
     */
    private void cyclePartnerCandidate(int direction) {
        if (nearbyCandidates.isEmpty()) return;
        // Wraps in both directions. With 3 candidates, index 0 and direction -1 give (0-1+3)%3 =
        // 2, and index 2 with +1 gives 0. Adding the size first keeps the left operand from going
        // negative for steps of ±1.
        candidateIndex = (candidateIndex + direction + nearbyCandidates.size()) % nearbyCandidates.size();
        if (this.f_96541_ != null) {
            this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.2F));
        }
        // A new candidate only affects Propose Pact's hasPartner check, but the whole button state
        // is recomputed for consistency.
        updateControls();
    }

    /**
     * Relabels the existing button instead of rebuilding the screen. The label and hover-text
     * expressions here must stay identical to those in m_7856_ and updateControls.
     */
    private void toggleExpandTooltip() {
        isTooltipExpanded = !isTooltipExpanded;

        if (expandTooltipButton != null) {
            expandTooltipButton.m_93666_(Component.m_237113_(isTooltipExpanded ? "-" : "+")
                    .m_130940_(isTooltipExpanded ? ChatFormatting.YELLOW : ChatFormatting.GOLD));
            expandTooltipButton.m_257544_(Tooltip.m_257550_(Component.m_237113_(isTooltipExpanded ? "Collapse Details" : "Expand Full Tooltip")));
        }

        if (this.f_96541_ != null) {
            this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.2F));
        }
    }

    /**
     * Selection and scroll reset before the rebuild so the new list starts at its top. The rebuild
     * reloads both lists and recreates the buttons with labels for the new view.
     */
    private void toggleViewMode() {
        viewingAvailable = !viewingAvailable;
        selectedIndex = 0;
        scrollOffset = 0;

        if (this.f_96541_ != null) {
            this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
        }
        // Calling m_7856_ again also refreshes nearbyCandidates and reapplies the selectedIndex
        // clamp.
        this.m_7856_();
    }

    /**
     * Derives every button's state from the current list, selection and candidates. Callers run it
     * after each change to these, because m_7933_ reads actionButton's f_93623_ flag to decide
     * whether Enter may act.
     */
    private void updateControls() {
        List<IBindingVow> currentList = viewingAvailable ? availableVows : activeVows;
        // A selection counts only when it lies inside the current list; an empty list always means
        // no selection.
        boolean hasValidSelection = !currentList.isEmpty() && selectedIndex >= 0 && selectedIndex < currentList.size();

        // With no selection the expand button is hidden and inactive, so clicking where it was
        // does nothing.
        if (expandTooltipButton != null) {
            expandTooltipButton.f_93624_ = hasValidSelection;
            expandTooltipButton.f_93623_ = hasValidSelection;
            expandTooltipButton.m_93666_(Component.m_237113_(isTooltipExpanded ? "-" : "+")
                    .m_130940_(isTooltipExpanded ? ChatFormatting.YELLOW : ChatFormatting.GOLD));
            expandTooltipButton.m_257544_(Tooltip.m_257550_(Component.m_237113_(isTooltipExpanded ? "Collapse Details" : "Expand Full Tooltip")));
        }

        IBindingVow vow = hasValidSelection ? currentList.get(selectedIndex) : null;
        boolean isMutual = vow != null && vow.getVowType() == VowType.MUTUAL_PACT;

        if (prevCandidateBtn != null) {
            // The cycle buttons appear only when browsing a mutual pact with at least two
            // candidates. With one candidate there is nothing to switch to, and that candidate is
            // used directly.
            boolean showPartnerCycle = viewingAvailable && isMutual && nearbyCandidates.size() > 1;
            prevCandidateBtn.f_93624_ = showPartnerCycle;
            // nextCandidateBtn is not null-checked separately, because m_7856_ always creates the
            // two buttons together.
            nextCandidateBtn.f_93624_ = showPartnerCycle;
            prevCandidateBtn.f_93623_ = showPartnerCycle;
            nextCandidateBtn.f_93623_ = showPartnerCycle;
        }

        // Without a selection the action is disabled but keeps whatever label it last had.
        if (!hasValidSelection) {
            actionButton.f_93623_ = false;
            return;
        }

        if (this.f_96541_ == null || this.f_96541_.f_91074_ == null) {
            actionButton.f_93623_ = false;
            return;
        }

        if (viewingAvailable) {
            // Forming needs canAccept and hasRequiredTechnique both true, no cooldown, and no
            // conflict with a vow already held.
            boolean canAccept = vow.canAccept(this.f_96541_.f_91074_) &&
                    vow.hasRequiredTechnique(this.f_96541_.f_91074_);
            boolean onCooldown = vow.isOnCooldown(this.f_96541_.f_91074_);

            boolean conflicts = false;
            // A conflict is any active vow id that equals one of the selected vow's
            // getConflictingVows entries, ignoring case. The loop stops at the first match.
            for (String activeId : BindingVowAPI.getActiveVowIds(this.f_96541_.f_91074_)) {
                if (vow.getConflictingVows().stream().anyMatch(c -> c.equalsIgnoreCase(activeId))) {
                    conflicts = true; break;
                }
            }

            if (isMutual) {
                actionButton.m_93666_(Component.m_237113_("Propose Pact").m_130940_(ChatFormatting.GOLD));
                // Propose Pact also needs a candidate at candidateIndex; with none in range the
                // button stays disabled even if the player is eligible.
                boolean hasPartner = !nearbyCandidates.isEmpty() && candidateIndex < nearbyCandidates.size();
                actionButton.f_93623_ = canAccept && !onCooldown && !conflicts && hasPartner;
            } else {
                actionButton.m_93666_(Component.m_237113_("Form Vow").m_130940_(ChatFormatting.GREEN));
                actionButton.f_93623_ = canAccept && !onCooldown && !conflicts;
            }
        } else {
            actionButton.m_93666_(Component.m_237113_("Break Vow").m_130940_(ChatFormatting.RED));
            // Breaking depends only on canBreak. Cooldown and backlash are shown in the details
            // panel but never disable the button.
            actionButton.f_93623_ = vow.canBreak(this.f_96541_.f_91074_);
        }
    }

    /**
     * Reads the vow at selectedIndex in availableVows. A mutual pact sends the chosen candidate's
     * m_19879_ value with the vow id, and a self vow sends -1 in that slot. If a mutual pact has
     * no candidate, nothing is sent and the screen stays open.
     */
    private void formSelectedVow() {
        if (selectedIndex >= 0 && selectedIndex < availableVows.size()) {
            IBindingVow vow = availableVows.get(selectedIndex);
            if (vow.getVowType() == VowType.MUTUAL_PACT) {
                if (!nearbyCandidates.isEmpty() && candidateIndex < nearbyCandidates.size()) {
                    LivingEntity partner = nearbyCandidates.get(candidateIndex);
                    PacketHandler.sendToServer(new C2SFormVowPacket(vow.getVowId(), partner.m_19879_()));
                    if (this.f_96541_ != null) this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119752_(SoundEvents.f_11887_, 1.0F));
                    // Uses the Done button's call after sending; the lists in this instance are
                    // not updated locally.
                    this.m_7379_();
                }
            } else {
                PacketHandler.sendToServer(new C2SFormVowPacket(vow.getVowId(), -1));
                if (this.f_96541_ != null) this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119752_(SoundEvents.f_11887_, 1.0F));
                this.m_7379_();
            }
        }
    }

    /**
     * Eligibility is not rechecked here. Both entry points, a click and Enter, go through the
     * action button, whose state updateControls set from canBreak.
     */
    private void breakSelectedVow() {
        if (selectedIndex >= 0 && selectedIndex < activeVows.size()) {
            IBindingVow vow = activeVows.get(selectedIndex);
            PacketHandler.sendToServer(new C2SRenounceVowPacket(vow.getVowId()));
            if (this.f_96541_ != null) this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119752_(SoundEvents.f_11664_, 1.0F));
            this.m_7379_();
        }
    }

    /**
     * CE_DRAIN is special-cased in any letter case to keep the acronym. Other underscore names
     * become space-separated, capitalised words, e.g. HEALTH_LOSS gives Health Loss.
     */
    private static String formatName(String text) {
        if (text == null || text.isEmpty()) return "";
        if (text.equalsIgnoreCase("CE_DRAIN")) return "CE Drain";

        // Text without underscores: a single all-caps word like COOLDOWN becomes Cooldown. A
        // one-character string or mixed case such as fooBar is returned unchanged.
        if (!text.contains("_")) {
            // Check if the whole string is uppercase, indicating an acronym
            if (text.length() > 1 && text.equals(text.toUpperCase(Locale.ROOT))) {
                // Format as "Cooldown" instead of "COOLDOWN"
                return Character.toUpperCase(text.charAt(0)) + text.substring(1).toLowerCase(Locale.ROOT);
            }
            // Return as-is so raw camelCase/dotted/spaced strings preserve casing
            return text;
        }

        // split drops trailing empty parts, so ICE_ gives Ice. A leading or doubled underscore
        // leaves an empty part that still adds a space: _ICE gives " Ice" and A__B gives "A  B".
        String[] parts = text.split("_");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            String p = parts[i];
            if (!p.isEmpty()) {
                sb.append(Character.toUpperCase(p.charAt(0)));
                if (p.length() > 1) {
                    sb.append(p.substring(1).toLowerCase(Locale.ROOT));
                }
            }
            if (i < parts.length - 1) sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * Copies only the code points, so any styling on the sequence is lost. The result is a plain
     * string that can be measured, cut and given trailing dots.
     */
    private static String characterSequenceToString(FormattedCharSequence sequence) {
        StringBuilder sb = new StringBuilder();
        sequence.m_13731_((index, style, codePoint) -> {
            sb.appendCodePoint(codePoint); return true;
        });
        return sb.toString();
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(graphics);

        // Draw order matters: the frame and panels come first, then the superclass call, then the
        // custom tooltips, so the tooltips overlay everything drawn before them.
        renderContainerFrame(graphics, this.leftPos, this.topPos, WINDOW_WIDTH, WINDOW_HEIGHT);

        String headerTitle = viewingAvailable ? "Binding Vow Formation" : "Binding Vow Contract Ledger";
        // Both strings use a § colour code before the number. countText is right-aligned by
        // subtracting its measured width from the window's right edge minus 10.
        String countText = viewingAvailable ? "Available: §6" + availableVows.size() : "Active: §6" + activeVows.size();

        graphics.m_280056_(this.f_96547_, headerTitle, this.leftPos + 10, this.topPos + 8, 0x3F3F3F, false);
        graphics.m_280056_(this.f_96547_, countText, this.leftPos + WINDOW_WIDTH - 10 - this.f_96547_.m_92895_(countText), this.topPos + 8, 0x3F3F3F, false);

        // This list geometry is repeated in m_6375_'s row hit test and must stay in step with it.
        int listX = this.leftPos + 10;
        int listY = this.topPos + 22;
        int listW = 116;

        renderSunkenBox(graphics, listX, listY, listW, PANEL_HEIGHT);
        renderVowsList(graphics, listX, listY, listW, mouseX, mouseY);

        int detailsX = this.leftPos + 134;
        int detailsY = this.topPos + 22;
        int detailsW = 166;

        renderSunkenBox(graphics, detailsX, detailsY, detailsW, PANEL_HEIGHT);
        renderContractDetails(graphics, detailsX, detailsY, detailsW, mouseX, mouseY);

        super.m_88315_(graphics, mouseX, mouseY, partialTicks);

        renderCustomTooltips(graphics, detailsX, detailsY, detailsW, mouseX, mouseY);
    }

    private void renderVowsList(GuiGraphics graphics, int x, int y, int width, int mouseX, int mouseY) {
        // Draws up to VISIBLE_ENTRIES rows starting at scrollOffset; row i shows entry
        // scrollOffset+i.
        List<IBindingVow> currentList = viewingAvailable ? availableVows : activeVows;

        if (currentList.isEmpty()) {
            String emptyMsg = viewingAvailable ? "§7No Vows Found" : "§7No Vows Bound";
            graphics.m_280137_(this.f_96547_, emptyMsg, x + width / 2, y + 54, 0x888888);
            return;
        }

        // Fewer rows are drawn near the end: with 7 vows and scrollOffset 4, only min(5, 3) = 3
        // rows appear.
        int maxVisible = Math.min(VISIBLE_ENTRIES, currentList.size() - scrollOffset);
        for (int i = 0; i < maxVisible; i++) {
            int entryIndex = scrollOffset + i;
            IBindingVow vow = currentList.get(entryIndex);

            int itemX = x + 3;
            // Rows are 24 apart but 22 tall, leaving a 2-pixel gap. With more than five vows each
            // row narrows from 110 to 105, so it ends at x+108, clear of the scroll bar at x+110.
            int itemY = y + 4 + (i * ENTRY_HEIGHT);
            int itemW = width - 6 - (currentList.size() > VISIBLE_ENTRIES ? 5 : 0);
            int itemH = 22;

            boolean isSelected = (entryIndex == selectedIndex);
            // Both bounds are inclusive, matching the click test in m_6375_, so a hovered row is
            // always the one a click selects.
            boolean isHovered = mouseX >= itemX && mouseX <= itemX + itemW && mouseY >= itemY && mouseY <= itemY + itemH;

            if (isSelected) {
                graphics.m_280509_(itemX, itemY, itemX + itemW, itemY + itemH, 0xFF3A3A3D);
                graphics.m_280637_(itemX, itemY, itemW, itemH, 0xFFE5B037);
            } else if (isHovered) {
                graphics.m_280509_(itemX, itemY, itemX + itemW, itemY + itemH, 0xFF2B2B2E);
                graphics.m_280637_(itemX, itemY, itemW, itemH, 0xFF6E6E72);
            } else {
                graphics.m_280509_(itemX, itemY, itemX + itemW, itemY + itemH, 0xFF202022);
            }

            int boxX = itemX + 2;
            int boxY = itemY + 2;
            int boxSize = 18;
            graphics.m_280509_(boxX, boxY, boxX + boxSize, boxY + boxSize, 0xFF141416);
            graphics.m_280637_(boxX, boxY, boxSize, boxSize, isSelected ? 0xFFE5B037 : 0xFF353538);

            // Selected rows, and every row in the active view, use the fixed highlight colour.
            // Only unselected rows in browse view take the vow type's colour.
            int glyphColor = isSelected ? 0xE5B037 : (viewingAvailable ? vow.getVowType().getColor() : 0xE5B037);
            graphics.m_280137_(this.f_96547_, "Ω", boxX + (boxSize / 2), boxY + 5, glyphColor);

            String vowName = vow.getDisplayName().getString();
            // Only names with an underscore are reformatted, so names that are already readable
            // keep their casing.
            if (vowName.contains("_")) {
                vowName = formatName(vowName);
            }
            // The name gets the row width minus the 18-pixel glyph box and 8 pixels of padding,
            // e.g. 105-26 = 79 with a scroll bar. Longer names are cut to 6 less and end in two
            // dots.
            int maxNameW = itemW - (boxSize + 8);
            if (this.f_96547_.m_92895_(vowName) > maxNameW) {
                vowName = this.f_96547_.m_92834_(vowName, maxNameW - 6) + "..";
            }
            int textColor = isSelected ? 0xFFE5B037 : (isHovered ? 0xFFFFFF : 0xD0D0D0);
            graphics.m_280056_(this.f_96547_, vowName, boxX + boxSize + 4, itemY + 7, textColor, false);
        }

        // The 18-pixel thumb travels along the 122-pixel track. With 8 vows maxScroll is 3, and
        // scrollOffset 3 puts the thumb at y+3+104 = y+107, ending at y+125 where the track ends.
        if (currentList.size() > VISIBLE_ENTRIES) {
            int maxScroll = currentList.size() - VISIBLE_ENTRIES;
            float scrollProgress = (float) scrollOffset / maxScroll;
            int scrollBarX = x + width - 6;
            int trackH = PANEL_HEIGHT - 6;
            int scrollBarY = y + 3 + (int) (scrollProgress * (trackH - 18));

            graphics.m_280509_(scrollBarX, y + 3, scrollBarX + 3, y + PANEL_HEIGHT - 3, 0xFF141416);
            graphics.m_280509_(scrollBarX, scrollBarY, scrollBarX + 3, scrollBarY + 18, 0xFF6A6A6E);
        }
    }

    private void renderContractDetails(GuiGraphics graphics, int x, int y, int width, int mouseX, int mouseY) {
        // Fills the right panel in fixed rows: title at y+5, type at y+16, description from y+29,
        // then lines at y+73, 83, 94 and 106. The browse branch shows partner, requirements,
        // status and breach; the active branch shows partner, time left, terms and break warning.
        List<IBindingVow> currentList = viewingAvailable ? availableVows : activeVows;

        if (currentList.isEmpty() || selectedIndex < 0 || selectedIndex >= currentList.size()) {
            graphics.m_280137_(this.f_96547_, "§7No Selection", x + width / 2, y + 54, 0x888888);
            return;
        }

        IBindingVow vow = currentList.get(selectedIndex);
        int maxTextWidth = width - 12;

        // A copy of the display name gets the title colour. Names with underscores are replaced by
        // formatName's plain output, which drops any styling the original had.
        Component titleComp = vow.getDisplayName().m_6881_().m_130940_(ChatFormatting.GOLD);
        if (titleComp.getString().contains("_")) {
            titleComp = Component.m_237113_(formatName(titleComp.getString())).m_130940_(ChatFormatting.GOLD);
        }

        // Titles wider than the space left of the expand button are scaled down to fit
        int maxTitleWidth = width - 12 - 16;
        // Example: a 184-pixel title against the 138-pixel budget (166-12-16) gives scale 0.75.
        // The transform moves to x+6, y+5 before scaling, so the shrink keeps the title's top-left
        // corner in place, and it applies only around this one draw.
        int titleWidth = this.f_96547_.m_92852_(titleComp);
        if (titleWidth > maxTitleWidth) {
            float scale = (float) maxTitleWidth / titleWidth;
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(x + 6, y + 5, 0.0F);
            graphics.m_280168_().m_85841_(scale, scale, 1.0f);
            graphics.m_280614_(this.f_96547_, titleComp, 0, 0, 0xFFFFFF, false);
            graphics.m_280168_().m_85849_();
        } else {
            graphics.m_280614_(this.f_96547_, titleComp, x + 6, y + 5, 0xFFFFFF, false);
        }

        String typeName = vow.getVowType().getDisplayName();
        int typeColor = vow.getVowType().getColor();
        String typeLine = "§8Type: §r" + typeName;
        // Temporary vows add their length in whole seconds by integer division: 600 ticks shows
        // (30s) and 30 ticks shows (1s).
        if (vow.isTemporary()) typeLine += " §8(§e" + (vow.getDurationTicks() / 20) + "s§8)";
        // Lines wider than maxTextWidth (166-12 = 154) are cut to 148 and end in two dots. The
        // same pattern is used for the later status lines.
        if (this.f_96547_.m_92895_(typeLine) > maxTextWidth) {
            typeLine = this.f_96547_.m_92834_(typeLine, maxTextWidth - 6) + "..";
        }
        graphics.m_280056_(this.f_96547_, typeLine, x + 6, y + 16, typeColor, false);

        graphics.m_280509_(x + 6, y + 26, x + width - 6, y + 27, 0xFF3A3A3E);

        int textX = x + 6;
        int textY = y + 29;

        // The description is wrapped to 154 pixels, but only three lines fit between the divider
        // at y+26 and the one at y+68.
        List<FormattedCharSequence> lines = this.f_96547_.m_92923_(vow.getDescription(), maxTextWidth);
        int maxDescLines = 3;

        int descBoxX = x + 4;
        int descBoxY = y + 28;
        int descBoxW = width - 8;
        int descBoxH = 38;
        // This 158 by 38 box at y+28 is also the hover region in renderCustomTooltips and the
        // click region in m_6375_; all three copies must agree.
        boolean hoveringDesc = mouseX >= descBoxX && mouseX <= descBoxX + descBoxW && mouseY >= descBoxY && mouseY <= descBoxY + descBoxH;
        if (hoveringDesc) {
            graphics.m_280509_(descBoxX, descBoxY, descBoxX + descBoxW, descBoxY + descBoxH, 0x1AFFFFFF);
            graphics.m_280637_(descBoxX, descBoxY, descBoxW, descBoxH, 0x44E5B037);
        }

        for (int i = 0; i < Math.min(lines.size(), maxDescLines); i++) {
            // With more than three lines, the third is turned into a plain string so dots can be
            // appended. It is first cut to 136 if wider than 142, and it loses its own styling and
            // uses the base grey.
            if (i == maxDescLines - 1 && lines.size() > maxDescLines) {
                String lineStr = characterSequenceToString(lines.get(i));
                if (this.f_96547_.m_92895_(lineStr) > maxTextWidth - 12) {
                    lineStr = this.f_96547_.m_92834_(lineStr, maxTextWidth - 18) + "...";
                } else {
                    lineStr = lineStr + "...";
                }
                graphics.m_280056_(this.f_96547_, lineStr, textX, textY + (i * 9), 0xC0C0C0, false);
            } else {
                graphics.m_280649_(this.f_96547_, lines.get(i), textX, textY + (i * 9), 0xC0C0C0, false);
            }
        }
        // The hint goes in the fourth line slot, y+56, still inside the description box, which
        // ends at y+66.
        if (lines.size() > maxDescLines) {
            graphics.m_280056_(this.f_96547_, "§8[Hover / - for full terms]", textX, textY + (maxDescLines * 9), 0x777777, false);
        }

        graphics.m_280509_(x + 6, y + 68, x + width - 6, y + 69, 0xFF3A3A3E);

        if (viewingAvailable) {
            if (vow.getVowType() == VowType.MUTUAL_PACT) {
                // Keeps 32 pixels clear for the < and > buttons at x+137 and x+151: text starting
                // at x+6 with a 122-pixel budget ends at x+128.
                int partnerMaxW = maxTextWidth - 32;
                String partnerName;
                if (nearbyCandidates.isEmpty()) {
                    partnerName = "§cNone in range";
                } else {
                    // candidateIndex is in range here because updateNearbyCandidates resets it
                    // whenever the list shrinks past it.
                    LivingEntity cand = nearbyCandidates.get(candidateIndex);
                    String raw = cand.m_5446_().getString();
                    String tag = (cand instanceof Player) ? " §7(P)" : " §7(NPC)";
                    int tagW = this.f_96547_.m_92895_(tag);
                    // The name gets what remains after the label and the (P) or (NPC) tag. The cut
                    // width never drops below 10, even when that remainder is small or negative.
                    int availNameW = partnerMaxW - this.f_96547_.m_92895_("§8Partner: §e") - tagW;

                    if (this.f_96547_.m_92895_(raw) > availNameW) {
                        raw = this.f_96547_.m_92834_(raw, Math.max(10, availNameW - 6)) + "..";
                    }
                    partnerName = "§e" + raw + tag;
                }
                graphics.m_280056_(this.f_96547_, "§8Partner: " + partnerName, x + 6, y + 73, 0xFFAA00, false);
            } else {
                graphics.m_280056_(this.f_96547_, "§8Target: §7Self", x + 6, y + 73, 0x888888, false);
            }

            Component reqComp = vow.getPrerequisiteDescription();
            // Requirement text falls back in two steps: the prerequisite description if it is
            // non-empty, otherwise the names of the required technique ids joined by commas,
            // otherwise None. renderCustomTooltips repeats this logic twice.
            String reqText = (reqComp != null && !reqComp.getString().isEmpty()) ? reqComp.getString() : "None";
            if (reqText.equals("None") && !vow.getRequiredTechniqueIds().isEmpty()) {
                List<String> techNames = new ArrayList<>();
                for (int techId : vow.getRequiredTechniqueIds()) {
                    techNames.add(JJCLibraryAPI.getTechniqueName(techId));
                }
                reqText = String.join(", ", techNames);
            }

            int reqBoxX = x + 4;
            int reqBoxY = y + 82;
            int reqBoxW = width - 8;
            int reqBoxH = 10;
            // A 10-pixel strip around the Req line. Hovering tints it here and shows the
            // prerequisite tooltip in renderCustomTooltips; clicking it toggles the expanded
            // tooltip in m_6375_.
            boolean hoveringReq = mouseX >= reqBoxX && mouseX <= reqBoxX + reqBoxW && mouseY >= reqBoxY && mouseY <= reqBoxY + reqBoxH;
            if (hoveringReq) {
                graphics.m_280509_(reqBoxX, reqBoxY, reqBoxX + reqBoxW, reqBoxY + reqBoxH, 0x1AFFFFFF);
                graphics.m_280637_(reqBoxX, reqBoxY, reqBoxW, reqBoxH, 0x4455FFFF);
            }

            String reqPrefix = "§8Req: §7";
            // The prefix width is subtracted first, so prefix and requirement together stay within
            // maxTextWidth.
            int maxReqWidth = maxTextWidth - this.f_96547_.m_92895_(reqPrefix);
            String displayReq = reqText;
            if (this.f_96547_.m_92895_(displayReq) > maxReqWidth) {
                displayReq = this.f_96547_.m_92834_(displayReq, Math.max(10, maxReqWidth - 6)) + "..";
            }
            graphics.m_280056_(this.f_96547_, reqPrefix + displayReq, x + 6, y + 83, 0xAAAAAA, false);

            boolean canAccept = this.f_96541_ != null && this.f_96541_.f_91074_ != null && vow.canAccept(this.f_96541_.f_91074_) && vow.hasRequiredTechnique(this.f_96541_.f_91074_);
            boolean onCooldown = this.f_96541_ != null && this.f_96541_.f_91074_ != null && vow.isOnCooldown(this.f_96541_.f_91074_);

            String statusLine;
            int statusColor;
            // Cooldown outranks eligibility. onCooldown is only true when f_91074_ is present, so
            // the call inside this branch always has a player. Seconds are at least 1, so 10
            // remaining ticks shows 1s rather than 0s.
            if (onCooldown) {
                long remaining = vow.getRemainingCooldown(this.f_96541_.f_91074_);
                statusLine = "§cCooldown: " + Math.max(1L, remaining / 20L) + "s";
                statusColor = 0xFF5555;
            } else if (canAccept) {
                // An eligible mutual pact still shows a warning when nobody is in range, which
                // matches updateControls disabling Propose Pact in that case.
                if (vow.getVowType() == VowType.MUTUAL_PACT && nearbyCandidates.isEmpty()) {
                    statusLine = "§eStatus: Stand near Partner";
                    statusColor = 0xFFAA00;
                } else {
                    statusLine = "§aStatus: Eligible to Contract";
                    statusColor = 0x55FF55;
                }
            } else {
                statusLine = "§cStatus: Requirements Not Met";
                statusColor = 0xFF5555;
            }
            if (this.f_96547_.m_92895_(statusLine) > maxTextWidth) {
                statusLine = this.f_96547_.m_92834_(statusLine, maxTextWidth - 6) + "..";
            }
            graphics.m_280056_(this.f_96547_, statusLine, x + 6, y + 94, statusColor, false);

            String breachLine;
            int breachColor;
            // The backlash constant's name goes through formatName, so a name like CE_DRAIN prints
            // as CE Drain.
            if (vow.getBacklashType() != BacklashType.NONE) {
                breachLine = "§cBreach: " + formatName(vow.getBacklashType().name());
                breachColor = 0xFF7777;
            } else {
                breachLine = "§7Breaking incurs no backlash";
                breachColor = 0x888888;
            }
            if (this.f_96547_.m_92895_(breachLine) > maxTextWidth) {
                breachLine = this.f_96547_.m_92834_(breachLine, maxTextWidth - 6) + "..";
            }
            graphics.m_280056_(this.f_96547_, breachLine, x + 6, y + 106, breachColor, false);

        } else {
            // Without f_91074_ neither a Partner nor a Target line is drawn in the active view.
            if (this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
                String partner = BindingVowAPI.getPartnerUUID(this.f_96541_.f_91074_, vow.getVowId());
                if (partner != null && !partner.isEmpty()) {
                    // Long partner ids keep only their first 8 characters plus two dots; a
                    // 36-character UUID string prints as 10 characters.
                    String shortUuid = partner.length() > 8 ? partner.substring(0, 8) + ".." : partner;
                    String partnerText = "§8Partner: §6" + shortUuid;
                    if (this.f_96547_.m_92895_(partnerText) > maxTextWidth) partnerText = this.f_96547_.m_92834_(partnerText, maxTextWidth - 6) + "..";
                    graphics.m_280056_(this.f_96547_, partnerText, x + 6, y + 73, 0xFFAA00, false);
                } else {
                    graphics.m_280056_(this.f_96547_, "§8Target: §7Self", x + 6, y + 73, 0x888888, false);
                }
            }

            boolean onCooldown = this.f_96541_ != null && this.f_96541_.f_91074_ != null && vow.isOnCooldown(this.f_96541_.f_91074_);

            String activeLine;
            int activeColor;
            if (onCooldown) {
                long remaining = vow.getRemainingCooldown(this.f_96541_.f_91074_);
                activeLine = "§cCooldown: " + Math.max(1L, remaining / 20L) + "s";
                activeColor = 0xFF5555;
            } else if (vow.isTemporary() && this.f_96541_ != null && this.f_96541_.f_91074_ != null) {
                long remTicks = vow.getRemainingDuration(this.f_96541_.f_91074_);
                activeLine = "§eActive: " + (remTicks / 20L) + "s remaining";
                activeColor = 0xFFFF55;
            } else {
                activeLine = "§aStatus: Bound & Active";
                activeColor = 0x55FF55;
            }
            if (this.f_96547_.m_92895_(activeLine) > maxTextWidth) activeLine = this.f_96547_.m_92834_(activeLine, maxTextWidth - 6) + "..";
            graphics.m_280056_(this.f_96547_, activeLine, x + 6, y + 83, activeColor, false);

            graphics.m_280056_(this.f_96547_, "§8Terms: Active Contract", x + 6, y + 94, 0x555555, false);

            boolean canBreak = this.f_96541_ != null && this.f_96541_.f_91074_ != null && vow.canBreak(this.f_96541_.f_91074_);
            String warnText;
            int warnColor;
            // The unbreakable warning takes priority; the backlash line only appears for vows that
            // canBreak allows.
            if (!canBreak) {
                warnText = "§cPermanent (Cannot break)";
                warnColor = 0xFF5555;
            } else if (vow.getBacklashType() != BacklashType.NONE) {
                warnText = "§cBreach: " + formatName(vow.getBacklashType().name());
                warnColor = 0xFF5555;
            } else {
                warnText = "§7Breaking incurs no backlash";
                warnColor = 0x888888;
            }
            if (this.f_96547_.m_92895_(warnText) > maxTextWidth) warnText = this.f_96547_.m_92834_(warnText, maxTextWidth - 6) + "..";
            graphics.m_280056_(this.f_96547_, warnText, x + 6, y + 106, warnColor, false);
        }
    }

    private void renderCustomTooltips(GuiGraphics graphics, int x, int y, int width, int mouseX, int mouseY) {
        // Shows at most one tooltip per frame, in this priority: the expanded full-terms tooltip
        // whenever it is toggled on, wherever the mouse is; otherwise the description tooltip
        // while the description box is hovered; otherwise, in browse view, the prerequisite
        // tooltip over the Req box.
        List<IBindingVow> currentList = viewingAvailable ? availableVows : activeVows;
        if (currentList.isEmpty() || selectedIndex < 0 || selectedIndex >= currentList.size()) return;
        IBindingVow vow = currentList.get(selectedIndex);

        if (isTooltipExpanded) {
            List<FormattedCharSequence> fullLines = new ArrayList<>();
            String rawTitle = vow.getDisplayName().getString();
            if (rawTitle.contains("_")) rawTitle = formatName(rawTitle);

            // Expanded content wraps at 210 pixels and is built in order: title, type,
            // description, requirements, conflicts if any, breach penalty, then the collapse hint.
            fullLines.addAll(this.f_96547_.m_92923_(Component.m_237113_(rawTitle).m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD), 210));

            String typeName = vow.getVowType().getDisplayName();
            String typeLine = "Type: " + typeName;
            if (vow.isTemporary()) typeLine += " (" + (vow.getDurationTicks() / 20) + "s)";
            fullLines.addAll(this.f_96547_.m_92923_(Component.m_237113_(typeLine).m_130940_(ChatFormatting.GRAY), 210));
            fullLines.add(FormattedCharSequence.f_13691_);

            fullLines.addAll(this.f_96547_.m_92923_(Component.m_237113_("Description:").m_130944_(ChatFormatting.YELLOW, ChatFormatting.BOLD), 210));
            fullLines.addAll(this.f_96547_.m_92923_(vow.getDescription(), 210));
            fullLines.add(FormattedCharSequence.f_13691_);

            fullLines.addAll(this.f_96547_.m_92923_(Component.m_237113_("Requirements:").m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD), 210));
            Component reqComp = vow.getPrerequisiteDescription();
            String reqText = (reqComp != null && !reqComp.getString().isEmpty()) ? reqComp.getString() : "None";
            if (reqText.equals("None") && !vow.getRequiredTechniqueIds().isEmpty()) {
                List<String> techNames = new ArrayList<>();
                for (int techId : vow.getRequiredTechniqueIds()) {
                    techNames.add(JJCLibraryAPI.getTechniqueName(techId));
                }
                reqText = String.join(", ", techNames);
            }
            fullLines.addAll(this.f_96547_.m_92923_(Component.m_237113_(reqText).m_130940_(ChatFormatting.GRAY), 210));

            if (!vow.getConflictingVows().isEmpty()) {
                fullLines.add(FormattedCharSequence.f_13691_);
                fullLines.addAll(this.f_96547_.m_92923_(Component.m_237113_("Incompatible Vows:").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD), 210));
                for (String conflict : vow.getConflictingVows()) {
                    fullLines.addAll(this.f_96547_.m_92923_(Component.m_237113_(" - " + formatName(conflict)).m_130940_(ChatFormatting.RED), 210));
                }
            }
            fullLines.add(FormattedCharSequence.f_13691_);

            if (vow.getBacklashType() != BacklashType.NONE) {
                fullLines.addAll(this.f_96547_.m_92923_(
                        Component.m_237113_("Breach Penalty: ").m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD)
                                .m_7220_(Component.m_237113_(formatName(vow.getBacklashType().name())).m_130940_(ChatFormatting.RED)),
                        210
                ));
            } else {
                fullLines.addAll(this.f_96547_.m_92923_(Component.m_237113_("Breach: No backlash").m_130940_(ChatFormatting.DARK_GRAY), 210));
            }
            fullLines.add(FormattedCharSequence.f_13691_);
            fullLines.addAll(this.f_96547_.m_92923_(Component.m_237113_("[Click to collapse]").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC), 210));

            // Anchored near the details panel's top-right corner instead of at the mouse, so it
            // stays in place while the pointer moves.
            int tooltipX = x + width - 10;
            int tooltipY = y + 6;
            graphics.m_280245_(this.f_96547_, fullLines, tooltipX, tooltipY);
            return;
        }

        int descBoxX = x + 4;
        int descBoxY = y + 28;
        int descBoxW = width - 8;
        int descBoxH = 38;
        // Same 158 by 38 box as in renderContractDetails. The early return keeps the requirement
        // tooltip from showing in the same frame.
        if (mouseX >= descBoxX && mouseX <= descBoxX + descBoxW && mouseY >= descBoxY && mouseY <= descBoxY + descBoxH) {
            List<FormattedCharSequence> descLines = new ArrayList<>();
            descLines.addAll(this.f_96547_.m_92923_(Component.m_237113_("Binding Vow Terms").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD), 200));
            descLines.add(FormattedCharSequence.f_13691_);
            descLines.addAll(this.f_96547_.m_92923_(vow.getDescription(), 200));
            descLines.add(FormattedCharSequence.f_13691_);
            descLines.addAll(this.f_96547_.m_92923_(Component.m_237113_("[Click to expand full details]").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC), 200));
            graphics.m_280245_(this.f_96547_, descLines, mouseX, mouseY);
            return;
        }

        if (viewingAvailable) {
            // The requirement tooltip exists only in browse view, because the Req line is only
            // drawn there.
            int reqBoxX = x + 4;
            int reqBoxY = y + 82;
            int reqBoxW = width - 8;
            int reqBoxH = 10;
            if (mouseX >= reqBoxX && mouseX <= reqBoxX + reqBoxW && mouseY >= reqBoxY && mouseY <= reqBoxY + reqBoxH) {
                List<FormattedCharSequence> reqLines = new ArrayList<>();
                reqLines.addAll(this.f_96547_.m_92923_(Component.m_237113_("Prerequisites").m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD), 200));
                reqLines.add(FormattedCharSequence.f_13691_);
                Component reqComp = vow.getPrerequisiteDescription();
                String reqText = (reqComp != null && !reqComp.getString().isEmpty()) ? reqComp.getString() : "None";
                if (reqText.equals("None") && !vow.getRequiredTechniqueIds().isEmpty()) {
                    List<String> techNames = new ArrayList<>();
                    for (int techId : vow.getRequiredTechniqueIds()) {
                        techNames.add(JJCLibraryAPI.getTechniqueName(techId));
                    }
                    reqText = String.join(", ", techNames);
                }
                reqLines.addAll(this.f_96547_.m_92923_(Component.m_237113_(reqText).m_130940_(ChatFormatting.GRAY), 200));

                if (!vow.getConflictingVows().isEmpty()) {
                    reqLines.add(FormattedCharSequence.f_13691_);
                    reqLines.addAll(this.f_96547_.m_92923_(Component.m_237113_("Incompatible Vows:").m_130944_(ChatFormatting.RED, ChatFormatting.BOLD), 200));
                    for (String conflict : vow.getConflictingVows()) {
                        reqLines.addAll(this.f_96547_.m_92923_(Component.m_237113_(" - " + formatName(conflict)).m_130940_(ChatFormatting.RED), 200));
                    }
                }

                // Uses the same cooldown-before-eligibility order as the status line, but without
                // the Stand near Partner case.
                boolean canAccept = this.f_96541_ != null && this.f_96541_.f_91074_ != null && vow.canAccept(this.f_96541_.f_91074_) && vow.hasRequiredTechnique(this.f_96541_.f_91074_);
                boolean onCooldown = this.f_96541_ != null && this.f_96541_.f_91074_ != null && vow.isOnCooldown(this.f_96541_.f_91074_);
                reqLines.add(FormattedCharSequence.f_13691_);
                if (onCooldown) {
                    long remaining = vow.getRemainingCooldown(this.f_96541_.f_91074_);
                    reqLines.addAll(this.f_96547_.m_92923_(Component.m_237113_("Cooldown: " + Math.max(1L, remaining / 20L) + "s").m_130940_(ChatFormatting.RED), 200));
                } else if (canAccept) {
                    reqLines.addAll(this.f_96547_.m_92923_(Component.m_237113_("Status: Eligible to Contract").m_130940_(ChatFormatting.GREEN), 200));
                } else {
                    reqLines.addAll(this.f_96547_.m_92923_(Component.m_237113_("Status: Requirements Not Met").m_130940_(ChatFormatting.RED), 200));
                }
                graphics.m_280245_(this.f_96547_, reqLines, mouseX, mouseY);
            }
        }
    }

    private void renderContainerFrame(GuiGraphics graphics, int x, int y, int width, int height) {
        // Fills the window, then draws a one-pixel bevel with one shade on the top and left edges
        // and another on the right and bottom. The final outline sits one pixel outside the window
        // on every side.
        graphics.m_280509_(x, y, x + width, y + height, 0xFFC6C6C6);
        graphics.m_280509_(x, y, x + width - 1, y + 1, 0xFFFFFFFF);
        graphics.m_280509_(x, y, x + 1, y + height - 1, 0xFFFFFFFF);
        graphics.m_280509_(x + width - 1, y, x + width, y + height, 0xFF555555);
        graphics.m_280509_(x, y + height - 1, x + width, y + height, 0xFF555555);
        graphics.m_280637_(x - 1, y - 1, width + 2, height + 2, 0xFF101010);
    }

    private void renderSunkenBox(GuiGraphics graphics, int x, int y, int width, int height) {
        // Uses the bevel shades in the opposite arrangement from renderContainerFrame, so each
        // panel reads as set into the frame.
        graphics.m_280509_(x, y, x + width, y + height, 0xFF161618);
        graphics.m_280509_(x, y, x + width, y + 1, 0xFF373737);
        graphics.m_280509_(x, y, x + 1, y + height, 0xFF373737);
        graphics.m_280509_(x + width - 1, y, x + width, y + height, 0xFFFFFFFF);
        graphics.m_280509_(x, y + height - 1, x + width, y + height, 0xFFFFFFFF);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        List<IBindingVow> currentList = viewingAvailable ? availableVows : activeVows;
        // Each wheel event moves one row, whatever the size of delta. A positive delta lowers
        // scrollOffset, and the result is clamped to 0..size-5. With five or fewer vows the event
        // goes to the superclass instead.
        if (currentList.size() > VISIBLE_ENTRIES) {
            int maxScroll = currentList.size() - VISIBLE_ENTRIES;
            scrollOffset = Mth.m_14045_(scrollOffset - (int) Math.signum(delta), 0, maxScroll);
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Hit tests repeat the rendering geometry: list rows first, then the description box, then
        // in browse view the Req box. Only button 0 with a non-empty list is handled here;
        // everything else falls through to the superclass call.
        int listX = this.leftPos + 10;
        int listY = this.topPos + 22;
        int listW = 116;
        List<IBindingVow> currentList = viewingAvailable ? availableVows : activeVows;

        if (button == 0 && !currentList.isEmpty()) {
            int maxVisible = Math.min(VISIBLE_ENTRIES, currentList.size() - scrollOffset);
            for (int i = 0; i < maxVisible; i++) {
                int itemX = listX + 3;
                int itemY = listY + 4 + (i * ENTRY_HEIGHT);
                int itemW = listW - 6 - (currentList.size() > VISIBLE_ENTRIES ? 5 : 0);
                int itemH = 22;

                if (mouseX >= itemX && mouseX <= itemX + itemW && mouseY >= itemY && mouseY <= itemY + itemH) {
                    // Candidates are refreshed before updateControls, so the cycle buttons and
                    // Propose Pact reflect the current surroundings for the newly chosen vow.
                    selectedIndex = scrollOffset + i;
                    updateNearbyCandidates();
                    updateControls();

                    if (this.f_96541_ != null) {
                        this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.2F));
                    }
                    return true;
                }
            }

            int detailsX = this.leftPos + 134;
            int detailsY = this.topPos + 22;
            int detailsW = 166;

            int descBoxX = detailsX + 4;
            int descBoxY = detailsY + 28;
            int descBoxW = detailsW - 8;
            int descBoxH = 38;
            if (mouseX >= descBoxX && mouseX <= descBoxX + descBoxW && mouseY >= descBoxY && mouseY <= descBoxY + descBoxH) {
                // A click in the description box toggles the expanded tooltip, as its hover hint
                // says; the Req box below does the same in browse view.
                toggleExpandTooltip();
                return true;
            }

            if (viewingAvailable) {
                int reqBoxX = detailsX + 4;
                int reqBoxY = detailsY + 82;
                int reqBoxW = detailsW - 8;
                int reqBoxH = 10;
                if (mouseX >= reqBoxX && mouseX <= reqBoxX + reqBoxW && mouseY >= reqBoxY && mouseY <= reqBoxY + reqBoxH) {
                    toggleExpandTooltip();
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        List<IBindingVow> currentList = viewingAvailable ? availableVows : activeVows;
        // 265/264: up/down arrows; 257/335: enter and keypad enter
        if (keyCode == 265) {
            // At the first entry the key is not consumed and passes to the superclass call.
            if (selectedIndex > 0) {
                selectedIndex--;
                // Moving above the visible window scrolls so the selection becomes the top row.
                if (selectedIndex < scrollOffset) scrollOffset = selectedIndex;
                updateNearbyCandidates();
                updateControls();
                return true;
            }
        } else if (keyCode == 264) {
            if (selectedIndex < currentList.size() - 1) {
                selectedIndex++;
                // Moving below the window scrolls so the selection becomes the bottom row: from
                // scrollOffset 0, selecting index 5 sets scrollOffset to 1.
                if (selectedIndex >= scrollOffset + VISIBLE_ENTRIES) scrollOffset = selectedIndex - VISIBLE_ENTRIES + 1;
                updateNearbyCandidates();
                updateControls();
                return true;
            }
        } else if (keyCode == 257 || keyCode == 335) {
            // Enter acts only if updateControls left the action button active, so it applies
            // exactly the checks a click would.
            if (actionButton.f_93623_) {
                if (viewingAvailable) formSelectedVow();
                else breakSelectedVow();
                return true;
            }
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }
}
